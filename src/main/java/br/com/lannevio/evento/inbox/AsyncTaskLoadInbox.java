/*
 * Background base task that fetches inbox messages newer than the last sync time from the
 * messaging server. It stores the ones not yet in the local database, saves the server's timestamp
 * for the next call and broadcasts the receive-inbox action. The fetched messages are left in the
 * protected lista field for subclasses. doInBackground returns false only when an exception other
 * than UnknownHostException escapes. In that case onPostExecute shows an error dialog through the
 * fragment manager given to the constructor, unless the task was cancelled.
 */
package br.com.lannevio.evento.inbox;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.evento.Actions;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.VisitantePrefs;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.configuracao.ProcessoConfiguracao;
import br.com.lannevio.evento.persistencia.dao.InboxDAO;
import br.com.lannevio.evento.persistencia.dao.SincronizacaoDAO;
import br.com.lannevio.evento.persistencia.po.InboxPO;
import br.com.lannevio.evento.persistencia.po.SincronizacaoPO;
import br.com.lannevio.evento.persistencia.to.InboxTO;
import br.com.lannevio.evento.persistencia.to.SincronizacaoTO;
import br.com.lannevio.evento.util.RequestHelper;
import br.com.tcsistemas.common.string.StringHelper;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AsyncTaskLoadInbox extends AsyncTask<Void, String, Boolean> {

    private static final String TAG = "ProcessoInbox";
    private FragmentManager fragmentManager;
    static boolean fists = true;
    /**
     * Set only when the request succeeds; it stays null when offline or when the host lookup
     * fails, so it can be null even when the result is true.
     */
    protected List<InboxTO> lista;

    protected Context context;

    public AsyncTaskLoadInbox(Context context, FragmentManager fragmentManager){
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(context);
        InboxDAO inboxDAO = new InboxDAO(context);
        try {
            if (FragmentExtended.isOnline(context)) {
                RequestHelper requestHelper = new RequestHelper();
                try {
                    ObjectMapper mapper = ProcessoConfiguracao.mapper;
                    // The response is parsed as RetornoListaComCriticaMensageriaWS parameterized
                    // with InboxTO, so getData yields InboxTO items.
                    JavaType javaType = mapper.getTypeFactory().constructParametricType(RetornoListaComCriticaMensageriaWS.class, InboxTO.class);
                    SincronizacaoDAO sincronizacaoDAO = new SincronizacaoDAO(context);
                    SincronizacaoTO sincronizacaoTO = sincronizacaoDAO.get();
                    String dataHora = sincronizacaoTO.getInbox();
                    Map<String,String> parametros = new HashMap<>();
                    // With no stored sync time, a fixed early date is sent in its place, asking
                    // for messages since then.
                    if(StringHelper.isNotBlank(dataHora)){
                        parametros.put("data_hora_enviada", dataHora);
                    } else {
                        parametros.put("data_hora_enviada", "1900-01-01T00:00:00-03:00");
                    }
                    parametros.put("mshash", customizacaoCliente.getMshash());
                    parametros.put("localizador", VisitantePrefs.getVisitante(context).getEmail());
                    // The token comes from the default preferences and is null when it was never
                    // stored.
                    parametros.put("token", PreferenceManager.getDefaultSharedPreferences(context).getString("pref_reg_id", null));
                    String endereco = customizacaoCliente.getDominioMensageria() + "inbox";
                    String inbox = requestHelper.get(TAG, endereco, parametros);
                    RetornoListaComCriticaMensageriaWS retorno = mapper.readValue(inbox, javaType);
                    lista = retorno.getData();
                    if(!lista.isEmpty()){
                        for(InboxTO inboxTO : lista){
                            InboxPO inboxPO = new InboxPO(inboxTO);
                            // The server message code is matched against the external key of
                            // stored rows; an existing row is left unchanged, not updated with the
                            // new data.
                            InboxPO inboxPOBase = inboxDAO.findByChaveExterna(inboxTO.getCodigo());
                            // Only messages not yet stored are created
                            if(inboxPOBase == null){
                                inboxDAO.create(inboxPO);
                            }
                        }
                    }
                    // The server's timestamp, not the device clock, becomes the next
                    // data_hora_enviada. It is saved only after all messages were stored; if a
                    // create throws, this is skipped and the next run asks for the same range
                    // again.
                    sincronizacaoTO.setInbox(retorno.getTimestamp());
                    sincronizacaoDAO.update(new SincronizacaoPO(sincronizacaoTO));
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
                
            }
            // Sent after every run that reaches this point, whether online or not, including after
            // an unknown-host failure.
            Intent intent = new Intent(Actions.getReceiveInbox());
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean sucesso) {
        // A cancelled task shows nothing. commitAllowingStateLoss lets the error dialog be added
        // even after the host saved its state.
        if (!isCancelled()) {
            FragmentManager fm = fragmentManager;
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            if (!sucesso) {
                AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(null, null, R.string.erro_na_busca);
                fragmentTransaction.add(alertDialogFragment, "AlertDialogFragment").commitAllowingStateLoss();
            }
        }
    }
}
