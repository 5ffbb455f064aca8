/*
 * Fetches the questions of one poll in the background. params[0] is the poll id and is posted as
 * id_enquete to the getQuestoes route. The reply is parsed into a RetornoListaEnqueteWS.Resultado
 * of QuestaoTO. Its status and message are kept for the caller, and the question list is stored
 * only when the status is nonzero. The caller reads getMensagem, getProcessoStatus and
 * getResultado after the task ends.
 */
package br.com.lannevio.evento.enquete;

import android.content.Context;
import android.os.AsyncTask;

import br.com.lannevio.androidlib.HttpHelper;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.configuracao.ProcessoConfiguracao;
import br.com.lannevio.evento.persistencia.to.QuestaoTO;
import br.com.lannevio.evento.util.RetornoListaEnqueteWS;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProcessoQuestoesEnquete extends AsyncTask<String, String, Boolean> {
	private String msg;
	private Integer status;
	private List<QuestaoTO> listaQuestoes;
	private CustomizacaoCliente customizacaoCliente;

	public ProcessoQuestoesEnquete(Context context) {
		customizacaoCliente = new CustomizacaoCliente(context);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		ObjectMapper mapper = ProcessoConfiguracao.mapper;
		JavaType javaType = mapper.getTypeFactory().constructParametricType(RetornoListaEnqueteWS.Resultado.class, QuestaoTO.class);
		Map<String, String> parametros = new HashMap<>();
		parametros.put("id_enquete", params[0]);

		try {
			String url = customizacaoCliente.getDominio()+"eventos/evento/index.php?route=ws/enquete/getQuestoes";
			String json = HttpHelper.doPost(url, parametros);
			RetornoListaEnqueteWS.Resultado<QuestaoTO> resultado = mapper.readValue(json, javaType);
			status = resultado.getStatus();
			msg = resultado.getMensagem();
			// A missing or zero status counts as failure: the message is still kept for the caller
			// to show, and listaQuestoes stays null.
			if (status == null || status == 0) return false;

			listaQuestoes = resultado.getRegistros();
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

	public List<QuestaoTO> getResultado() {
		return listaQuestoes;
	}
}
