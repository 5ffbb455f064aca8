/*
 * Records a null vote for one question in the background. params[0] is the question id and
 * params[1] the visitor id; both are posted with the current event code from EventoPrefs to the
 * votarNulo route. The task returns true only for a nonzero status, and the status and message are
 * kept for the getters.
 */
package br.com.lannevio.evento.enquete;

import android.content.Context;
import android.os.AsyncTask;

import br.com.lannevio.androidlib.HttpHelper;
import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.configuracao.ProcessoConfiguracao;
import br.com.lannevio.evento.persistencia.to.QuestaoTO;
import br.com.lannevio.evento.util.RetornoListaWS;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

public class ProcessoVotarNulo extends AsyncTask<String, String, Boolean> {
	private String msg;
	private Integer status;
	private final CustomizacaoCliente customizacaoCliente;
	/**
	 * Kept because the event code is read from preferences inside doInBackground, on the
	 * background thread, not in the constructor.
	 */
	private Context context;

	public ProcessoVotarNulo(Context context) {
		this.context = context;
		customizacaoCliente = new CustomizacaoCliente(context);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		ObjectMapper mapper = ProcessoConfiguracao.mapper;

		// Parsed as a Resultado of QuestaoTO, although only its status and message are used.
		JavaType javaType = mapper.getTypeFactory().constructParametricType(RetornoListaWS.Resultado.class, QuestaoTO.class);
		Map<String, String> parametros = new HashMap<>();
		parametros.put("id_evento", EventoPrefs.getEvento(context).getCodigo());
		parametros.put("id_enquete_questao", params[0]);
		parametros.put("id_visitante", params[1]);


		try {
			String url = customizacaoCliente.getDominio()+"eventos/evento/index.php?route=ws/enquete/votarNulo";
			String json = HttpHelper.doPost(url, parametros);
			RetornoListaWS.Resultado<QuestaoTO> resultado = mapper.readValue(json, javaType);
			status = resultado.getStatus();
			msg = resultado.getMensagem();
			// A null or zero status is failure; request or parse exceptions also give false, with
			// status and message left null if they were never set.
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
