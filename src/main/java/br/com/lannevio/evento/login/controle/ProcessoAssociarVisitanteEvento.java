/*
 * Runs off the main thread to register the stored visitor with the stored event under the chosen
 * programme group. It builds form parameters from the client customisation, the stored event and
 * visitor, and the device token kept in default shared preferences. It POSTs them and parses the
 * reply as a RetornoEventoWS wrapping AssociarVisitanteTO. When the reply carries data, it writes
 * the returned visitor id into the stored visitor and inserts a local visitor–group link. The
 * Boolean result tells whether that happened, and the parsed reply stays in resultado.
 */
package br.com.lannevio.evento.login.controle;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.VisitantePrefs;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.configuracao.ProcessoConfiguracao;
import br.com.lannevio.evento.login.grupoprogramacao.AssociarVisitanteTO;
import br.com.lannevio.evento.persistencia.dao.VisitanteGrupoProgramacaoDAO;
import br.com.lannevio.evento.persistencia.po.VisitanteGrupoProgramacaoPO;
import br.com.lannevio.evento.persistencia.to.VisitanteGrupoProgramacaoTO;
import br.com.lannevio.evento.persistencia.to.VisitanteTO;
import br.com.lannevio.evento.util.LogHelper;
import br.com.lannevio.evento.util.RequestHelper;
import br.com.lannevio.evento.util.RetornoEventoWS;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Requisita a associação do visitante no evento.
 */
public class ProcessoAssociarVisitanteEvento extends AsyncTask<Void, String, Boolean> {

    private static final String TAG = "ProcessoAssociarVisitanteEvento";

    private Context context;
    /**
     * Set only when parsing succeeds; it stays null if the request or readValue throws first.
     */
    private RetornoEventoWS<AssociarVisitanteTO> resultado;
    /**
     * Passed through unchanged, as id_grupo in the request and as the group of the local link.
     */
    private String grupoSelecionado;

    public ProcessoAssociarVisitanteEvento(Context context, String grupoSelecionado) {
        this.context = context;
        this.grupoSelecionado = grupoSelecionado;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {

        CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(context);

        ObjectMapper objectMapper = ProcessoConfiguracao.mapper;
        // A parametric type is needed so Jackson binds the data payload as AssociarVisitanteTO; a
        // plain class literal would lose the type argument.
        JavaType javaType = objectMapper.getTypeFactory().constructParametricType(
                RetornoEventoWS.class, AssociarVisitanteTO.class);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        Map<String, String> params = new HashMap<>();
        params.put("id_evt_app", String.valueOf(customizacaoCliente.getIdEventoAplicacao()));
        params.put("id_evento", EventoPrefs.getEvento(context).getCodigo());
        params.put("id_evt_visitante", VisitantePrefs.getVisitante(context).getCodigo());
        params.put("id_grupo", grupoSelecionado);
        // Read from key pref_reg_id; if that key is absent, null is put in the map.
        params.put("device_token", prefs.getString("pref_reg_id", null));

        // Plain concatenation adds no separator, so any slash between the pieces must come from
        // the pieces themselves.
        String url    = customizacaoCliente.getDominio() +
                customizacaoCliente.getAmbienteConfiguracoes() + "ws/autenticacao/assocarVisitanteComEvento";

        try {
            resultado = objectMapper.readValue(new RequestHelper().post(TAG, url, params), javaType);

            // A reply whose data is null counts as failure: nothing is stored and the task returns
            // false.
            if (resultado != null && resultado.getData() != null) {
                AssociarVisitanteTO associarVisitanteTO = resultado.getData();

                VisitanteTO visitanteTO = VisitantePrefs.getVisitante(context);
                visitanteTO.setIdVisitante(associarVisitanteTO.getIdVisitante());
                // The stored visitor is reloaded, given the server's idVisitante, and saved back
                // before the local link is written.
                VisitantePrefs.setVisitante(context, visitanteTO);

                VisitanteGrupoProgramacaoDAO visitanteGrupoProgramacaoDAO = new VisitanteGrupoProgramacaoDAO(context);
                VisitanteGrupoProgramacaoTO visitanteGrupoProgramacaoTO = new VisitanteGrupoProgramacaoTO();
                visitanteGrupoProgramacaoTO.setIdEvento(EventoPrefs.getEvento(context).getCodigo());
                // The link's visitor id comes from the stored visitor's codigo, not from the
                // idVisitante set just above.
                visitanteGrupoProgramacaoTO.setIdVisitante(VisitantePrefs.getVisitante(context).getCodigo());
                visitanteGrupoProgramacaoTO.setIdGrupoProgramacao(grupoSelecionado);
                // If create throws, the visitor prefs saved above remain changed and the task
                // still returns false.
                visitanteGrupoProgramacaoDAO.create(new VisitanteGrupoProgramacaoPO(visitanteGrupoProgramacaoTO));
                return true;
            }
        } catch (Exception e) {
            LogHelper.log(e);
        }
        return false;
    }
}
