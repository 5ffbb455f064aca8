/*
 * Base background task that checks an access key with the server. Subclasses set chave, and
 * optionally visitanteTO, before doInBackground runs, then read parsed and its status in
 * onPostExecute. The request posts the event-application id, the key and the visitor id when
 * present.
 */
package br.com.lannevio.evento.login;

import android.content.Context;
import android.os.AsyncTask;

import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.configuracao.ProcessoConfiguracao;
import br.com.lannevio.evento.persistencia.to.VisitanteTO;
import br.com.lannevio.evento.util.RequestHelper;
import br.com.lannevio.evento.util.RetornoEventoWS;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

public abstract class ProcessoValidarAcesso extends AsyncTask<String, String, Boolean> {
    /**
     * When null, id_evt_visitante is omitted from the request.
     */
    protected VisitanteTO visitanteTO;
    protected RetornoEventoWS<AccessValidation> parsed;
    protected final CustomizacaoCliente customizacaoCliente;
    /**
     * Must be assigned before execution, since it is sent as is.
     */
    protected String chave;
    protected final Context context;

    public ProcessoValidarAcesso(Context context) {
        this.customizacaoCliente = new CustomizacaoCliente(context);
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(String... jsonLoginUsuario) {
        try {

            ObjectMapper mapper = ProcessoConfiguracao.mapper;
            JavaType type = mapper.getTypeFactory().constructParametricType(RetornoEventoWS.class, AccessValidation.class);

            Map<String, Object> json = new HashMap<>();
            json.put("id_evt_app", String.valueOf(customizacaoCliente.getIdEventoAplicacao()));
            json.put("chave_acesso", chave);
            if (visitanteTO != null) {
                json.put("id_evt_visitante", visitanteTO.getCodigo());
            }


            // URL is domain plus environment path plus the fixed validation endpoint.
            String url = customizacaoCliente.getDominio() + customizacaoCliente.getAmbienteConfiguracoes() + "ws/autenticacao/validarCodigoDeAcesso";

            RequestHelper requestHelper = new RequestHelper();
            parsed = mapper.readValue(requestHelper.post("ProcessoValidarChave", url, json), type);

            // true only means the reply was parsed; whether the key is valid is in parsed.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
