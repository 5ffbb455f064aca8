/*
 * Performs the first data import in the background by running three loaders in sequence: event,
 * then schedule, then speakers. Each loader's doInBackground is called directly, so its work runs
 * synchronously on this task's worker thread. Success of all three is recorded through
 * EventoPrefs, which precisaImportarDados reads on later starts.
 */
package br.com.lannevio.evento;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import br.com.lannevio.evento.palestrante.AsyncTaskLoadPalestrante;
import br.com.lannevio.evento.persistencia.to.EventoTO;
import br.com.lannevio.evento.programacao.AsyncTaskLoadProgramacao;
import br.com.lannevio.evento.sobre.AsyncTaskLoadEvento;

public class ImportadorDadosIniciais extends AsyncTask<Void, String, Boolean> {

    public static final String PREF_CARGA_INICIAL =
            "br.com.lannevio.roche.evento.loadcargainicial";

    private Context context;
    private FragmentManager fragmentManager;

    private AsyncTaskLoadEvento asyncTaskLoadEvento;
    private AsyncTaskLoadProgramacao asyncTaskLoadProgramacao;
    private AsyncTaskLoadPalestrante asyncTaskLoadPalestrante;

    public ImportadorDadosIniciais(final Context context, final FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Expects an event already stored by EventoPrefs.setEvento, because getEvento returns null
     * when no event code is saved.
     */
    public static boolean precisaImportarDados(Context context){
        EventoTO eventoTO = EventoPrefs.getEvento(context);
        return !eventoTO.isImportado();
    }

    public static void marcarComoImportado(Context context){
        EventoTO eventoTO = EventoPrefs.getEvento(context);
        eventoTO.setImportado(true);
        EventoPrefs.setEvento(context, eventoTO);
    }

    @Override
    protected Boolean doInBackground(final Void... voids) {
        boolean importado;

        asyncTaskLoadEvento = new AsyncTaskLoadEvento(context, fragmentManager);
        importado = asyncTaskLoadEvento.doInBackground();
        // Stops at the first failing loader and returns false without marking the import.
        // precisaImportarDados then still reports true, so the whole sequence can run again.
        if (!importado) {
            return false;
        }

        asyncTaskLoadProgramacao = new AsyncTaskLoadProgramacao(context, fragmentManager) {
        };
        importado = asyncTaskLoadProgramacao.doInBackground();
        if (!importado) {
            return false;
        }

        asyncTaskLoadPalestrante = new AsyncTaskLoadPalestrante(context, fragmentManager) {
        };
        importado = asyncTaskLoadPalestrante.doInBackground();
        if (!importado) {
            return false;
        }

        // Reached only after all three loaders succeed.
        marcarComoImportado(context);

        return true;
    }

}
