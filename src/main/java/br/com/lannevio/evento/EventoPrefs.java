/*
 * Stores the current event in the app's default SharedPreferences under four keys and rebuilds an
 * EventoTO from them. The event code marks whether an event is stored: getEvento returns null
 * whenever it is absent. setEvento writes all fields in one batch, and clear removes only these
 * keys, leaving the VisitantePrefs entries in the same file untouched.
 */
package br.com.lannevio.evento;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import br.com.lannevio.evento.persistencia.to.EventoTO;

public class EventoPrefs {

    /**
     * These key strings are the names stored on disk; renaming one makes previously saved events
     * unreadable.
     */
    private static final String PREF_CODIGO_EVENTO = "pref_codigo_contrato";
    private static final String PREF_DESCRICAO_EVENTO = "pref_descricao_evento";
    private static final String PREF_COR_PRIMARIA = "pref_cor_primaria";
    private static final String PREF_IMPORTADO = "pref_evento_importado";

    public static EventoTO getEvento(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
                context);

        String codigo = preferences.getString(PREF_CODIGO_EVENTO, null);
        if (codigo == null) {
            return null;
        }

        EventoTO evento = new EventoTO();
        evento.setCodigo(codigo);

        evento.setTitulo(preferences.getString(PREF_DESCRICAO_EVENTO, null));
        evento.setCorPrimaria(preferences.getString(PREF_COR_PRIMARIA, null));
        evento.setCorPrimaria(preferences.getString(PREF_COR_PRIMARIA, null));
        evento.setImportado(preferences.getBoolean(PREF_IMPORTADO, false));

        return evento;
  	}

    /**
     * putString with a null value removes that key, so saving an event whose code is null makes
     * the next getEvento return null. apply updates memory at once and writes to disk in the
     * background.
     */
    public static void setEvento(Context context, EventoTO evento) {
    	SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();

        editor.putString(PREF_CODIGO_EVENTO, evento.getCodigo());

        editor.putString(PREF_DESCRICAO_EVENTO,
                evento.getTitulo());

        editor.putString(PREF_COR_PRIMARIA,
                evento.getCorPrimaria());

        editor.putBoolean(PREF_IMPORTADO, evento.isImportado());
    	editor.apply();
    }

    public static void clear(Context context) {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();

        editor.remove(PREF_CODIGO_EVENTO);
        editor.remove(PREF_DESCRICAO_EVENTO);
        editor.remove(PREF_COR_PRIMARIA);
        editor.remove(PREF_IMPORTADO);

        editor.apply();
    }
}
