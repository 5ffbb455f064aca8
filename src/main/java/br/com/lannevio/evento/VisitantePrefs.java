/*
 * Stores the signed-in visitor in the app's default SharedPreferences under five keys and rebuilds
 * a VisitanteTO from them. The visitor code marks whether a visitor is stored: getVisitante
 * returns null without it. setVisitante writes every field in one batch, and clear removes only
 * these keys, leaving the EventoPrefs entries in the same file.
 */
package br.com.lannevio.evento;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import br.com.lannevio.evento.persistencia.to.VisitanteTO;

public class VisitantePrefs {

    private static final String PREF_CODIGO_VISITANTE = "pref_codigo_visitante";
    private static final String PREF_ID_VISITANTE = "pref_id_visitante";
    private static final String PREF_NOME_VISITANTE = "pref_nome_visitante";
    private static final String PERF_EMAIL = "pref_email";
    private static final String PREF_AVATAR = "pref_avatar";

    /**
     * Any field other than the code comes back null if it was never saved, so a returned visitor
     * may hold only partial data.
     */
    public static VisitanteTO getVisitante(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
                context);

        String codigo = preferences.getString(PREF_CODIGO_VISITANTE, null);
        if (codigo == null) {
            return null;
        }

        VisitanteTO visitante = new VisitanteTO();
        visitante.setCodigo(codigo);

        visitante.setIdVisitante(preferences.getString(PREF_ID_VISITANTE, null));
        visitante.setNome(preferences.getString(PREF_NOME_VISITANTE, null));
        visitante.setEmail(preferences.getString(PERF_EMAIL, null));
        visitante.setAvatarOriginal(preferences.getString(PREF_AVATAR, null));

        return visitante;
  	}

    /**
     * A null field makes putString remove its key, so saving a visitor without a name and reading
     * it back gives a null name, and a null code makes getVisitante return null. apply commits to
     * memory at once and to disk later.
     */
    public static void setVisitante(Context context, VisitanteTO visitante) {
    	SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();

        editor.putString(PREF_CODIGO_VISITANTE, visitante.getCodigo());
        editor.putString(PREF_ID_VISITANTE, visitante.getIdVisitante());
        editor.putString(PREF_NOME_VISITANTE,
                visitante.getNome());
        editor.putString(PERF_EMAIL,
                visitante.getEmail());
        editor.putString(PREF_AVATAR,
                visitante.getAvatarOriginal());
    	editor.apply();
    }

    public static void clear(Context context) {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();

        editor.remove(PREF_CODIGO_VISITANTE);
        editor.remove(PREF_ID_VISITANTE);
        editor.remove(PREF_NOME_VISITANTE);
        editor.remove(PERF_EMAIL);
        editor.remove(PREF_AVATAR);

        editor.apply();
    }
}
