/*
 * Downloads sponsor groups and sponsors from the content server into the local database, then
 * broadcasts that the data changed. Before the work starts, a loading dialog that can be cancelled
 * is shown on the UI thread. The background step fetches groups first and sponsors second,
 * upserting each record by its external code and deleting the codes the server lists as excluded.
 * The post step reports failure with an alert and removes the loading dialog by its tag. The
 * stored sync stamp moves forward only when both downloads and all writes finish without an
 * exception.
 */
package br.com.lannevio.evento.patrocinadores;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;

import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.androidlib.widget.DialogCarregando;
import br.com.lannevio.evento.Actions;
import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.VisitantePrefs;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.configuracao.ProcessoConfiguracao;
import br.com.lannevio.evento.persistencia.dao.GrupoPatrocinadorDAO;
import br.com.lannevio.evento.persistencia.dao.PatrocinadorDAO;
import br.com.lannevio.evento.persistencia.dao.SincronizacaoDAO;
import br.com.lannevio.evento.persistencia.po.GrupoPatrocinadorPO;
import br.com.lannevio.evento.persistencia.po.PatrocinadorPO;
import br.com.lannevio.evento.persistencia.po.SincronizacaoPO;
import br.com.lannevio.evento.persistencia.to.GrupoPatrocinadorTO;
import br.com.lannevio.evento.persistencia.to.PatrocinadorTO;
import br.com.lannevio.evento.persistencia.to.SincronizacaoTO;
import br.com.lannevio.evento.util.LogHelper;
import br.com.lannevio.evento.util.RequestHelper;
import br.com.lannevio.evento.util.RetornoListaWS;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AsyncTaskLoadPatrocinadores extends AsyncTask<Void, String, Boolean> {

    private static final String TAG = "ProcessoPatrocinador";

    /**
     * When false, no loading dialog is shown, so the task cannot be cancelled through it.
     */
    private boolean showCarregando;

    protected Context context;
    protected FragmentManager fragmentManager;

    protected List<PatrocinadorTO> lista;
    private CustomizacaoCliente customizacaoCliente;

    public AsyncTaskLoadPatrocinadores(Context context, FragmentManager fragmentManager) {
        this(context, fragmentManager, true);
    }

    public AsyncTaskLoadPatrocinadores(Context context, FragmentManager fragmentManager, boolean showCarregando) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.showCarregando = showCarregando;
        // Supplies the server domain and the content path used to build both request URLs.
        this.customizacaoCliente = new CustomizacaoCliente(context);
    }

    @Override
    protected void onPreExecute() {
        if (showCarregando) {
            DialogCarregando dialog = new DialogCarregando();
            // Dismissing the dialog cancels the task with interruption; AsyncTask then calls
            // onCancelled instead of onPostExecute, so the result handling is skipped.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancel(true);
                }
            });
            // onPostExecute finds the dialog again through the tag "DialogCarregando" so it can
            // remove it.
            dialog.show(fragmentManager, "DialogCarregando");
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            PatrocinadorDAO patrocinadorDAO = new PatrocinadorDAO(context);
            GrupoPatrocinadorDAO grupoPatrocinadorDAO = new GrupoPatrocinadorDAO(context);
            SincronizacaoDAO sincronizacaoDAO = new SincronizacaoDAO(context);
            ObjectMapper mapper = ProcessoConfiguracao.mapper;

            // The stamp saved by the last successful run is sent as data_registro in both
            // requests; groups and sponsors get the same value because it is replaced only at the
            // end.
            SincronizacaoTO sincronizacao = sincronizacaoDAO.get();
            String dataPatrocinador = sincronizacao.getPatrocinadores();
            Map<String, String> parametros = new HashMap<>();
            parametros.put("data_registro", dataPatrocinador);
            parametros.put("id_evento", EventoPrefs.getEvento(context).getCodigo());
            parametros.put("id_visitante", VisitantePrefs.getVisitante(context).getIdVisitante());
            LogHelper.log(TAG, parametros.toString());

            // Carregar grupos para depois carregar a lista de expositores
            String urlGrupos = customizacaoCliente.getDominio() + customizacaoCliente.getAmbienteConteudo() + "getClassificacoes&";
            // Any network or parse failure from here on jumps to the catch, leaving the stored
            // stamp untouched, so the next run sends the same stamp again.
            String retornoGrupos = new RequestHelper().get(TAG, urlGrupos, parametros, false);
            LogHelper.log(TAG, retornoGrupos);
            // The response is the generic RetornoListaWS wrapper, so Jackson needs the element
            // type built explicitly; a plain class literal would lose GrupoPatrocinadorTO.
            JavaType type = mapper.getTypeFactory().constructParametricType(RetornoListaWS.class, GrupoPatrocinadorTO.class);
            RetornoListaWS<GrupoPatrocinadorTO> retornoGruposWs = mapper.readValue(retornoGrupos, type);
            for (GrupoPatrocinadorTO grupoTO : retornoGruposWs.getResultado().getRegistros()) {
                GrupoPatrocinadorPO grupoPO = new GrupoPatrocinadorPO(grupoTO);
                // Upsert by external code: when a local row exists, its local id is copied into
                // the downloaded object so the update targets that row instead of adding a
                // duplicate.
                GrupoPatrocinadorPO grupoExistente = grupoPatrocinadorDAO.findByChaveExterna(grupoTO.getCodigo());
                if (grupoExistente != null) {
                    grupoTO.setId(grupoExistente.getGrupoPatrocinadorTO().getId());
                    grupoPatrocinadorDAO.update(new GrupoPatrocinadorPO(grupoTO));
                } else {
                    grupoPatrocinadorDAO.create(grupoPO);
                }
            }
            // Excluir os grupos não existentes no servidor
            for (Integer codigo : retornoGruposWs.getResultado().getExcluidos()) {
                // Excluded codes arrive as integers while the lookup key is a string, so each one
                // is converted; a code with no local row is ignored.
                GrupoPatrocinadorPO grupoPO = grupoPatrocinadorDAO.findByChaveExterna(String.valueOf(codigo));
                if (grupoPO != null) {
                    grupoPatrocinadorDAO.remove(grupoPO);
                }
            }

            // Same three parameters as the group request, rebuilt in a fresh map.
            type = mapper.getTypeFactory().constructParametricType(RetornoListaWS.class, PatrocinadorTO.class);
            parametros = new HashMap<>();
            parametros.put("data_registro", dataPatrocinador);
            parametros.put("id_evento", EventoPrefs.getEvento(context).getCodigo());
            parametros.put("id_visitante", VisitantePrefs.getVisitante(context).getIdVisitante());
            LogHelper.log(TAG, parametros.toString());
            String url = customizacaoCliente.getDominio() + customizacaoCliente.getAmbienteConteudo() + "getExpositores&";
            String retorno = new RequestHelper().get(TAG, url, parametros, false);
            LogHelper.log(TAG, retorno);
            RetornoListaWS<PatrocinadorTO> retornoWs = mapper.readValue(retorno, type);
            for (PatrocinadorTO patrocinadorTO : retornoWs.getResultado().getRegistros()) {
                PatrocinadorPO patrocinadorPO = new PatrocinadorPO(patrocinadorTO);
                // Same upsert-by-code rule as for groups, applied to sponsors.
                PatrocinadorPO patrocinadorExistente = patrocinadorDAO.findByChaveExterna(patrocinadorTO.getCodigo());
                if (patrocinadorExistente != null) {
                    patrocinadorTO.setId(patrocinadorExistente.getPatrocinadorTO().getId());
                    patrocinadorDAO.update(patrocinadorPO);
                } else {
                    patrocinadorDAO.create(patrocinadorPO);
                }
            }
            // Excluir os patrocinadores não existentes no servidor
            for (Integer codigo : retornoWs.getResultado().getExcluidos()) {
                PatrocinadorPO patrocinadorPO = patrocinadorDAO.findByChaveExterna(String.valueOf(codigo));
                if (patrocinadorPO != null) {
                    patrocinadorDAO.remove(patrocinadorPO);
                }
            }
            // Only the sponsor response's stamp is kept. Because it is stored last, a failure
            // anywhere above skips this step.
            sincronizacao.setPatrocinadores(retornoWs.getResultado().getDataRegistro());
            sincronizacaoDAO.update(new SincronizacaoPO(sincronizacao));
            // Receivers registered for this action are told the local data changed; the broadcast
            // is sent only on success.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(Actions.getUpdatePatrocinadores()));
        } catch (Exception e) {
            // Every exception, whether from the network, parsing or the database, ends as false,
            // which makes onPostExecute show the error alert.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        // Both transactions use commitAllowingStateLoss, so a result that arrives after the
        // activity saved its state does not throw IllegalStateException.
        if (!isCancelled()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (!aBoolean) {
                transaction.add(AlertDialogFragment.newInstance(null, null, R.string.erro_na_busca), "AlertDialogFragment").commitAllowingStateLoss();
            }
            // A committed transaction cannot be committed again, so a fresh one is started to
            // remove the dialog.
            transaction = fragmentManager.beginTransaction();
            // When showCarregando was false, there is normally no fragment with this tag and
            // nothing is removed.
            Fragment fragment = fragmentManager.findFragmentByTag("DialogCarregando");
            if (fragment != null) {
                transaction.remove(fragment).commitAllowingStateLoss();
            }
        }
    }
}
