/*
 * Downloads the current event's record from the web service and saves it in the local database. It
 * also records the sync date and stores the event in the app preferences. onPreExecute shows a
 * loading dialog, but only when a FragmentManager was supplied. doInBackground fetches the JSON,
 * deserializes it and inserts or updates the first record by its external code. onPostExecute
 * hides the dialog, shows an error dialog on failure and, if nothing was downloaded, falls back to
 * the event already stored locally.
 */
package br.com.lannevio.evento.sobre;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.configuracao.ProcessoConfiguracao;
import br.com.lannevio.evento.persistencia.dao.EventoDAO;
import br.com.lannevio.evento.persistencia.dao.SincronizacaoDAO;
import br.com.lannevio.evento.persistencia.po.EventoPO;
import br.com.lannevio.evento.persistencia.po.SincronizacaoPO;
import br.com.lannevio.evento.persistencia.to.EventoTO;
import br.com.lannevio.evento.persistencia.to.SincronizacaoTO;
import br.com.lannevio.evento.util.AlertAndroid;
import br.com.lannevio.evento.util.RequestHelper;
import br.com.lannevio.evento.util.RetornoListaWS;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AsyncTaskLoadEvento extends AsyncTask<Void, String, Boolean> {

    /**
     * Passed to RequestHelper.get as the tag for this request.
     */
    private static final String TAG = "ProcessoLoadEvento";
    protected Context context;
    protected FragmentManager fragmentManager;
    /**
     * Holds every record from the last response, although only the first one is persisted.
     */
    protected List<EventoTO> lista;

    private EventoTO eventoTO;
    private CustomizacaoCliente customizacaoCliente;

    /**
     * Created on first use and reused if the task's onPreExecute runs again on this instance.
     */
    ProgressDialog progressDialog;

    public AsyncTaskLoadEvento(Context context, FragmentManager fragmentManager) {
        super();
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.customizacaoCliente = new CustomizacaoCliente(context);
    }

    @Override
    protected void onPreExecute() {

        // A null fragmentManager runs the task with no progress dialog and no error dialog,
        // because onPostExecute checks the same condition.
        if (this.fragmentManager != null) {

            if(progressDialog == null){
                progressDialog = AlertAndroid.getProgressDialog(context, R.string.carregando_, false);
            }

            progressDialog.show();
        }
    }

    @Override
    public Boolean doInBackground(Void... args) {
        final EventoDAO dao = new EventoDAO(context);

        try {

            ObjectMapper mapper = ProcessoConfiguracao.mapper;
            // Builds the generic type RetornoListaWS<EventoTO>, since Jackson cannot recover the
            // element type of a parameterized wrapper from the raw class alone.
            JavaType typeEvento = mapper.getTypeFactory().constructParametricType(RetornoListaWS.class, EventoTO.class);

            SincronizacaoDAO sincronizacaoDAO = new SincronizacaoDAO(context);
            SincronizacaoTO sincronizacaoTO = sincronizacaoDAO.get();

            Map<String, String> params = new HashMap<>();
            params.put("data_registro", "");
            params.put("id_evento", EventoPrefs.getEvento(context).getCodigo());

            // The URL is a plain concatenation of the client's domain, its content environment and
            // the endpoint name, with no separator added between them.
            String url = customizacaoCliente.getDominio() + customizacaoCliente.getAmbienteConteudo() + "getEvento";
            String json = new RequestHelper().get(TAG, url, params, false);

            // Drops anything the server sends before the first '{'. If there is no brace, indexOf
            // returns -1 and substring throws, which the catch below turns into false.
            String jsonText = json.substring(json.indexOf("{"));

            RetornoListaWS<EventoTO> retornoWS = mapper.readValue(jsonText, typeEvento);
            this.lista = retornoWS.getResultado().getRegistros();

            // Only the first record is used. An empty list leaves eventoTO null and skips the
            // database write.
            if (!lista.isEmpty()) {
                this.eventoTO = this.lista.get(0);
                EventoPO eventoPO = new EventoPO(this.eventoTO);

                // Matches by the server's code rather than the local id, so a second download of
                // the same event updates its row instead of creating another one.
                EventoPO eventoDB = dao.findByChaveExterna(this.eventoTO.getCodigo());

                if (eventoDB != null) {
                    //atualizo
                    EventoTO eventoDBTO = eventoDB.getEventoTO();
                    // Copies the local primary key onto the downloaded object so the update
                    // targets the existing row.
                    this.eventoTO.setId(eventoDBTO.getId());

                    dao.update(eventoPO);
                } else {
                    //persisto
                    dao.create(eventoPO);
                }
            }

            // The sync date is saved even when the response carried no records.
            sincronizacaoTO.setEvento(retornoWS.getResultado().getDataRegistro());
            sincronizacaoDAO.update(new SincronizacaoPO(sincronizacaoTO));

            // eventoTO is still null here when the list was empty.
            EventoPrefs.setEvento(context, this.eventoTO);
        } catch (Exception e) {
            // Any failure, whether network, parsing or database, ends the task with false, which
            // triggers the error dialog.
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (!isCancelled()) {

            FragmentTransaction ft;

            if (!result && fragmentManager != null) {
                ft = fragmentManager.beginTransaction();
                ft.add(AlertDialogFragment.newInstance(null, null, R.string.erro_na_busca), "AlertDialogFragment").commitAllowingStateLoss();
            }

            // When the download produced no event, for example after a failure, the field falls
            // back to the current event stored in the database.
            if (eventoTO == null) {
                EventoDAO eventoDAO = new EventoDAO(context);
                eventoTO = eventoDAO.getAtual();
            }
        }

    }
}
