/*
 * Syncs GuiaDeBolso entries for the current event in the background. It sends the last stored sync
 * marker and the event code to getManual. It merges the returned records into the local table by
 * external key, deletes the ids listed as removed and saves the new marker. It then rebuilds lista
 * from the database. onPostExecute shows an error dialog when the sync fails, and getLista exposes
 * the resulting list.
 */
package br.com.lannevio.evento.guiadebolso;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.configuracao.ProcessoConfiguracao;
import br.com.lannevio.evento.persistencia.dao.GuiaDeBolsoDAO;
import br.com.lannevio.evento.persistencia.dao.SincronizacaoDAO;
import br.com.lannevio.evento.persistencia.po.GuiaDeBolsoPO;
import br.com.lannevio.evento.persistencia.po.SincronizacaoPO;
import br.com.lannevio.evento.persistencia.to.GuiaDeBolsoTO;
import br.com.lannevio.evento.persistencia.to.SincronizacaoTO;
import br.com.lannevio.evento.util.RequestHelper;
import br.com.lannevio.evento.util.RetornoListaWS;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * lista is null until doInBackground runs. After a failure it may be null or still hold only the
 * server's changed records.
 */
public abstract class AsyncTaskLoadGuiaDeBolso extends AsyncTask<Void, String, Boolean> {

    protected FragmentManager fragmentManager;
    protected List<GuiaDeBolsoTO> lista;
    private CustomizacaoCliente customizacaoCliente;

    protected Context context;

    public AsyncTaskLoadGuiaDeBolso(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        customizacaoCliente = new CustomizacaoCliente(context);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Verifica se ha atualizacoes disponiveis na Web
        GuiaDeBolsoDAO guiaDeBolsoDAO = new GuiaDeBolsoDAO(context);
        try {
            ObjectMapper mapper = ProcessoConfiguracao.mapper;
            JavaType javaType = mapper.getTypeFactory().constructParametricType(RetornoListaWS.class, GuiaDeBolsoTO.class);
            SincronizacaoDAO sincronizacaoDAO = new SincronizacaoDAO(context);
            SincronizacaoTO sincronizacaoTO = sincronizacaoDAO.get();
            String dataAtualizacao = sincronizacaoTO.getGuiaDeBolso();
            Map<String, String> requestParams = new HashMap<>();
            // The server is asked only for entries changed since this marker, so lista at this
            // point holds a delta rather than the full set.
            requestParams.put("data_registro", dataAtualizacao);
            requestParams.put("id_evento", EventoPrefs.getEvento(context).getCodigo());
            Log.d(getClass().getCanonicalName(), requestParams.toString());
            String url = customizacaoCliente.getDominio() + customizacaoCliente.getAmbienteConteudo() + "getManual";
            String metodo = "getManual";
            String JSONString = new RequestHelper().get(metodo, url, requestParams, false);
            RetornoListaWS<GuiaDeBolsoTO> retornoWS = mapper.readValue(JSONString, javaType);
            lista = retornoWS.getResultado().getRegistros();
            // Atualiza a base local
            for (GuiaDeBolsoTO guiaDeBolsoTO : lista) {
                GuiaDeBolsoPO guiaDeBolsoPO = new GuiaDeBolsoPO(guiaDeBolsoTO);
                // Records are matched on codigo as the external key. Copying the local id into the
                // TO makes update target the existing row instead of inserting a duplicate.
                GuiaDeBolsoPO guiaDeBolsoPrevio = guiaDeBolsoDAO.findByChaveExterna(guiaDeBolsoTO.getCodigo());
                if (guiaDeBolsoPrevio != null) {
                    guiaDeBolsoTO.setId(guiaDeBolsoPrevio.getGuiaDeBolsoTO().getId());
                    guiaDeBolsoDAO.update(guiaDeBolsoPO);
                } else {
                    guiaDeBolsoDAO.create(guiaDeBolsoPO);
                }

            }
            // Removed ids arrive as integers and are turned into strings to match the external
            // key. Ids not stored locally are ignored.
            for (Integer excluido : retornoWS.getResultado().getExcluidos()) {
                GuiaDeBolsoPO guiaDeBolsoPO = guiaDeBolsoDAO.findByChaveExterna(String.valueOf(excluido));
                if (guiaDeBolsoPO != null) {
                    guiaDeBolsoDAO.remove(guiaDeBolsoPO);
                }
            }
            // The marker is saved only after every insert, update and delete has succeeded. Any
            // exception skips this step, so the next run asks for the same range again.
            sincronizacaoTO.setGuiaDeBolso(retornoWS.getResultado().getDataRegistro());
            sincronizacaoDAO.update(new SincronizacaoPO(sincronizacaoTO));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Atualiza o dado
        lista = new ArrayList<>();
        for (GuiaDeBolsoPO guiaDeBolsoPO : guiaDeBolsoDAO.findByEvento(EventoPrefs.getEvento(context).getCodigo())) {
            GuiaDeBolsoTO guiaDeBolsoTO = guiaDeBolsoPO.getGuiaDeBolsoTO();
            lista.add(guiaDeBolsoTO);
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // No dialog is shown for a cancelled task. commitAllowingStateLoss avoids an exception if
        // the host's state has already been saved.
        if (!isCancelled()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (!result) {
                ft.add(AlertDialogFragment.newInstance(null, null, R.string.erro_na_busca), "AlertDialogFragment").commitAllowingStateLoss();
            }
        }
    }

    public List<GuiaDeBolsoTO> getLista() {
        return lista;
    }

}
