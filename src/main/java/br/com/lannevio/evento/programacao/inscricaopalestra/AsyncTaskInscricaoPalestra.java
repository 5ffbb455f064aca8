/*
 * Registers the current visitor in a programme by posting the programme id and visitor id to the
 * content environment's "setProgramacaoParticipante" endpoint on a background thread. The
 * constructor reads the visitor id and client customisation, and doInBackground builds the URL,
 * posts the parameters and parses the reply into the protected retorno field. The Boolean result
 * then reaches onPostExecute, where a subclass can read retorno.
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

public abstract class AsyncTaskInscricaoPalestra extends AsyncTask<Void, String, Boolean> {

    /**
     * Assigned only after a successful post and parse, so it stays null when doInBackground
     * returns false on a fresh task.
     */
    protected RetornoListaWS<JsonNode> retorno;
    String TAG = "InscricaoPalestre";
    private String idProgramacao;
    private String idVisistante;
    private Context context;
    private CustomizacaoCliente customizacaoCliente;

    public AsyncTaskInscricaoPalestra(Context context, String idProgramacao) {
        this.context = context;
        this.idProgramacao = idProgramacao;
        // The visitor id is read once here, so a visitor change after construction is not seen by
        // this task.
        idVisistante = VisitantePrefs.getVisitante(this.context).getIdVisitante();
        customizacaoCliente = new CustomizacaoCliente(context);
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        ObjectMapper mapper = ProcessoConfiguracao.mapper;
        // Builds the parametric type RetornoListaWS<JsonNode> so Jackson knows the element type
        // that the raw class alone would lose.
        final JavaType type = mapper.getTypeFactory().constructParametricType(
                RetornoListaWS.class, JsonNode.class);

        Map<String, String> parametros = new HashMap<>();
        parametros.put("id_programacao", idProgramacao);
        parametros.put("id_visitante", idVisistante);

        try {
            String cor = customizacaoCliente.getDominio();
            String rota = customizacaoCliente.getAmbienteConteudo();
            // Domain, route and endpoint name are concatenated with no separator added, so the
            // configured values must carry their own slashes.
            String urlString = cor + rota + "setProgramacaoParticipante";
            LogHelper.log(TAG, urlString);
            LogHelper.log(TAG, parametros.toString());

            // Call and parse the service
            String json = HttpHelper.doPost(urlString, parametros);
            retorno = (RetornoListaWS<JsonNode>) mapper.readValue(json, type);
            LogHelper.log(TAG, json);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // True means only that the reply arrived and parsed; whether the server accepted the
        // registration must be read from retorno.
        return true;

    }
}
