/*
 * Synchronizes speakers with the server in the background and then reloads them from the local
 * database. onPreExecute shows a progress dialog. When online, doInBackground fetches the speakers
 * changed since the stored sync marker for the current event and inserts or updates each one
 * locally, keeping its local id and favorite flag. It then deletes the codes the server reports as
 * removed, broadcasts the update action and stores the new sync marker. It finally fills lista
 * with the local speakers that have programming, and onPostExecute closes the dialog and shows an
 * error dialog if the task failed.
 */
package br.com.lannevio.evento.palestrante;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.evento.Actions;
import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.configuracao.ProcessoConfiguracao;
import br.com.lannevio.evento.persistencia.dao.PalestranteDAO;
import br.com.lannevio.evento.persistencia.dao.SincronizacaoDAO;
import br.com.lannevio.evento.persistencia.po.PalestrantePO;
import br.com.lannevio.evento.persistencia.po.SincronizacaoPO;
import br.com.lannevio.evento.persistencia.to.PalestranteTO;
import br.com.lannevio.evento.persistencia.to.SincronizacaoTO;
import br.com.lannevio.evento.util.AlertAndroid;
import br.com.lannevio.evento.util.LogHelper;
import br.com.lannevio.evento.util.RequestHelper;
import br.com.lannevio.evento.util.RetornoListaWS;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AsyncTaskLoadPalestrante extends AsyncTask<Void, String, Boolean> {
    private static final String TAG = "ProcessoPalestrante";
    private CustomizacaoCliente customizacaoCliente;
    protected Context context;
    /**
     * Created on the first onPreExecute and dismissed in onPostExecute.
     */
    ProgressDialog progressDialog;
    protected FragmentManager fragmentManager;

    /**
     * Holds the server records during the sync, then is replaced by the local speakers that have
     * programming; if the task fails, it keeps whatever was assigned before the exception.
     */
    protected List<PalestranteTO> lista;

    public AsyncTaskLoadPalestrante(Context context, FragmentManager fragmentManager) {
        super();
        this.context = context;
        this.fragmentManager = fragmentManager;
        customizacaoCliente = new CustomizacaoCliente(context);
    }
    @Override
    protected void onPreExecute() {
        if (progressDialog == null)
            progressDialog = AlertAndroid.getProgressDialog(context, R.string.carregando_, false);
        progressDialog.show();
    }

    @Override
    public Boolean doInBackground(Void... arg0) {
        // Busca no banco de dados
        PalestranteDAO palestranteDAO = new PalestranteDAO(context);

	    try {
            // When offline, the network step is skipped and only the local list is loaded, and the
            // task still returns true.
            if (FragmentExtended.isOnline(context)) {
                ObjectMapper mapper = ProcessoConfiguracao.mapper;
                JavaType type = mapper.getTypeFactory().constructParametricType(RetornoListaWS.class, PalestranteTO.class);

                SincronizacaoDAO sincronizacaoDAO = new SincronizacaoDAO(context);
                SincronizacaoTO sincronizacaoTO = sincronizacaoDAO.get();
                // The stored marker is sent as data_registro so the server can limit its answer to
                // changes since the last sync.
                String dataUltimoAcesso = sincronizacaoTO.getPalestrante();

                Map<String, String> parametros = new HashMap<String, String>();
                parametros.put("data_registro", dataUltimoAcesso);
                parametros.put("id_evento", EventoPrefs.getEvento(context).getCodigo());

                String url = customizacaoCliente.getDominio() + customizacaoCliente.getAmbienteConteudo() + "getPalestrante&";

                LogHelper.log(TAG, url);
                LogHelper.log(TAG, parametros.toString());

                String resposta = new RequestHelper().get(TAG, url, parametros, false);
                LogHelper.log(TAG, resposta);

                // Parsing starts at the first "{" so any text before the JSON object is dropped;
                // if there is no "{", indexOf gives -1, substring throws, and the catch returns
                // false.
                RetornoListaWS retorno = mapper.readValue(resposta.substring(resposta.indexOf("{")), type);

                lista = retorno.getResultado().getRegistros();

                for (PalestranteTO palestranteTO : lista) {
                    PalestrantePO palestrantePO = new PalestrantePO(palestranteTO);
                    // The server code is matched against the local external key to choose between
                    // update and insert.
                    PalestrantePO palestrantePO_old = palestranteDAO.findByChaveExterna(palestranteTO.getCodigo());
                    if (palestrantePO_old != null) {
                        PalestranteTO _old = palestrantePO_old.getPalestranteTO();
                        // The stored row's id and the user's favorite mark are written onto the
                        // incoming record before it is updated.
                        palestranteTO.setId(_old.getId());
                        palestranteTO.setFavorito(_old.getFavorito());
                        palestranteDAO.update(palestrantePO);
                    } else {
                        palestranteDAO.create(palestrantePO);
                    }
                }

                // dados que precisam ser apagados
                for (Integer codigo : (List<Integer>) retorno.getResultado().getExcluidos()) {
                    // Removed codes arrive as integers and are turned into strings to match the
                    // external key; codes not stored locally are ignored.
                    PalestrantePO palestrantePO = palestranteDAO.findByChaveExterna(String.valueOf(codigo));
                    if (palestrantePO != null) {
                        palestranteDAO.remove(palestrantePO);
                    }
                }

                // Listeners are notified before the new marker is saved; if the save throws, the
                // task returns false and the old marker stays, so the next run requests the same
                // changes again.
                context.sendBroadcast(new Intent(Actions.getActionUpdatePalestrante()));
                sincronizacaoTO.setPalestrante(retorno.getResultado().getDataRegistro());
                SincronizacaoPO sincronizacaoPO = new SincronizacaoPO(sincronizacaoTO);
                sincronizacaoDAO.update(sincronizacaoPO);
            }
        } catch (Exception e) {
            // Any network, parsing or database failure ends the task with false, and the local
            // list is then not reloaded.
            e.printStackTrace();
            return false;
        }

        // Rebuilt from the database, so the list holds every stored speaker that has programming,
        // whether synced now or earlier.
        lista = new ArrayList<PalestranteTO>();
        List<PalestrantePO> listaPalestrante = palestranteDAO.findPalestranteComProgramacao();
        for (PalestrantePO po : listaPalestrante) {
            PalestranteTO to = po.getPalestranteTO();
            lista.add(to);
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean sucesso) {
        // The dialog is closed before any other check so it closes on every outcome.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (isCancelled()) {
            return;
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if (!sucesso) {
            AlertDialogFragment dialog = AlertDialogFragment.newInstance(null, null, R.string.erro_na_busca);
            // commitAllowingStateLoss lets the error dialog be added even after the activity state
            // has been saved, at the cost of losing it on restore.
            fragmentTransaction.add(dialog, "AlertDialogFragment").commitAllowingStateLoss();
        }

    }
}
