/*
 * Cancels the current visitor's registration in a programme by posting the programme id and
 * visitor id to the "setRemoveProgramacaoParticipante" endpoint on a background thread. The
 * visitor id and client customisation are captured in the constructor. doInBackground parses the
 * reply into the protected retorno field and returns a Boolean that reaches onPostExecute, where a
 * subclass can inspect retorno.
 */
package br.com.lannevio.evento.programacao.inscricaopalestra;

import android.content.Context;
import android.os.AsyncTask;

import br.com.lannevio.evento.VisitantePrefs;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.configuracao.ProcessoConfiguracao;
import br.com.lannevio.evento.util.LogHelper;
import br.com.lannevio.evento.util.RetornoListaWS;
import br.com.tcsistemas.common.net.HttpHelper;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

public abstract class AsyncTaskRemoverInscricaoPalestra extends AsyncTask<Void, String, Boolean> {

    String TAG = "RemoverInscricaoPalestra";
    /**
     * Set only when the post and parse both succeed; otherwise it keeps its previous value, null
     * for a new task.
     */
    protected RetornoListaWS<JsonNode> retorno;
    private String idProgramacao;
    private String idVisistante;
    private final CustomizacaoCliente customizacaoCliente;
    private Context context;

    public AsyncTaskRemoverInscricaoPalestra(Context context, String idProgramacao) {
        this.idProgramacao = idProgramacao;
        // Captured at construction, so the removal targets whichever visitor was stored when the
        // task was created.
        idVisistante = VisitantePrefs.getVisitante(context).getIdVisitante();

        customizacaoCliente = new CustomizacaoCliente(context);

    }

    @Override
    protected Boolean doInBackground(Void... params) {

        ObjectMapper mapper = ProcessoConfiguracao.mapper;
        // The parametric type keeps the JsonNode element type for RetornoListaWS during
        // deserialisation.
        final JavaType type = mapper.getTypeFactory().constructParametricType(
                RetornoListaWS.class, JsonNode.class);

        Map<String, String> parametros = new HashMap<>();
        parametros.put("id_programacao", idProgramacao);
        parametros.put("id_visitante", idVisistante);

        try {
            String cor = customizacaoCliente.getDominio();
            String rota = customizacaoCliente.getAmbienteConteudo();

            // Domain and route are joined with the endpoint name exactly as configured, with no
            // slash inserted between them.
            String urlString = cor + rota + "setRemoveProgramacaoParticipante";
            LogHelper.log(TAG, urlString);
            LogHelper.log(TAG, parametros.toString());
            // Call and parse the service

            String json = HttpHelper.doPost(urlString, parametros);

            // A parse error throws here and is handled by the catch below, leaving retorno unset.
            retorno = (RetornoListaWS<JsonNode>) mapper.readValue(json, type);
            LogHelper.log(TAG, json);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // True only says a reply was received and parsed, not that the removal was accepted.
        return true;

    }
}
