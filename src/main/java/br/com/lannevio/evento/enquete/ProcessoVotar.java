/*
 * Posts one vote in the background. params[0] is the poll id, params[1] the chosen answer id and
 * params[2] the visitor id, sent as id_enquete, id_questao_resposta and id_visitante to the votar
 * route. The task returns true only when the server replies with a nonzero status. The status and
 * message stay available through the getters afterwards.
 */
package br.com.lannevio.evento.enquete;

import android.content.Context;
import android.os.AsyncTask;

import br.com.lannevio.androidlib.HttpHelper;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.configuracao.ProcessoConfiguracao;
import br.com.lannevio.evento.util.RetornoListaWS;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

public class ProcessoVotar extends AsyncTask<String, String, Boolean> {
	public static final String FORMATO_QUANTIDADE_QUESTOES = "enquete%s_quantidade_questoes";
	public static final String FORMATO_NUMERO = "enquete%s_questao%s_numero";
	private String msg;
	private Integer status;
	/**
	 * These keep the first two params after the run and are protected, so subclasses and the
	 * package can read them.
	 */
	protected String idEnquete;
	protected String idResposta;
	private final CustomizacaoCliente customizacaoCliente;

	public ProcessoVotar(Context context) {
		customizacaoCliente = new CustomizacaoCliente(context);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		idEnquete = params[0];
		idResposta = params[1];

		ObjectMapper mapper = ProcessoConfiguracao.mapper;

		// The reply carries no records, so the type is built with Void and only the status and
		// message are read.
		JavaType javaType = mapper.getTypeFactory().constructParametricType(RetornoListaWS.Resultado.class, Void.class);
		Map<String, String> parametros = new HashMap<>();
		parametros.put("id_enquete", params[0]);
		parametros.put("id_questao_resposta", params[1]);
		parametros.put("id_visitante", params[2]);

		try {
			String url = customizacaoCliente.getDominio()+"eventos/evento/index.php?route=ws/enquete/votar";
			String json = HttpHelper.doPost(url, parametros);
			RetornoListaWS.Resultado<Void> resultado = mapper.readValue(json, javaType);
			status = resultado.getStatus();
			msg = resultado.getMensagem();
			// A null or zero status means the vote failed; an exception from the request or the
			// parsing also returns false and leaves any unset fields null.
			if (status == null || status == 0) return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	public String getMensagem() {
		return msg;
	}

	public Integer getProcessoStatus() {
		return status;
	}
}
