/*
 * Sends the answers of one quiz to the server on a background thread and, when the reply carries a
 * nonzero status, marks the quiz as answered and saves it in the local database. The constructor
 * keeps the context and the quiz. doInBackground builds a form body from the quiz, the stored
 * visitor and each question's chosen answer, posts it, and parses the JSON reply into the field
 * user. getMensagem reads that same field, so it only has the server's message after the task has
 * run.
 */
package br.com.lannevio.evento.quiz;

import android.content.Context;
import android.os.AsyncTask;

import br.com.lannevio.evento.VisitantePrefs;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.configuracao.ProcessoConfiguracao;
import br.com.lannevio.evento.persistencia.dao.quiz.QuizDAO;
import br.com.lannevio.evento.persistencia.po.quiz.QuizPO;
import br.com.lannevio.evento.persistencia.to.VisitanteTO;
import br.com.lannevio.evento.persistencia.to.quiz.PerguntaTO;
import br.com.lannevio.evento.persistencia.to.quiz.QuizTO;
import br.com.lannevio.evento.util.RetornoListaWS;
import br.com.tcsistemas.common.net.HttpHelper;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

public class ProcessoPostRespostasQuiz extends AsyncTask<Object, Void, Boolean> {

	private final Context context;
	private QuizTO       quizTO;
	private CustomizacaoCliente customizacaoCliente;
	/**
	 * Parsed server reply, shared between doInBackground and getMensagem; stays null until a reply
	 * has been parsed.
	 */
	private RetornoListaWS<Void> user = null;


	public ProcessoPostRespostasQuiz(Context context, QuizTO quizTO) {
		this.context = context;
		this.quizTO = quizTO;
		customizacaoCliente = new CustomizacaoCliente(context);
	}

	@Override
	protected Boolean doInBackground(Object... params) {

		Boolean success = true;
		ObjectMapper mapper = ProcessoConfiguracao.mapper;
		TypeFactory typeFactory = mapper.getTypeFactory();
		/**
		 * Tratamento do RetornoWS
		 */
		JavaType retornoWSType = typeFactory.constructParametricType(RetornoListaWS.class, Void.class);

		// The endpoint name is appended straight after the domain and content environment, with no
		// separator added here.
		StringBuilder url = new StringBuilder(customizacaoCliente.getDominio()).append(customizacaoCliente.getAmbienteConteudo()+"quiz_responder");

		// The body is key=value pairs joined by "&", with each value appended exactly as its
		// getter returns it.
		StringBuilder parametros = new StringBuilder();
		parametros.append("id_quiz");
		parametros.append("=");
		parametros.append(quizTO.getIdQuiz());

		VisitanteTO visitanteTO = VisitantePrefs.getVisitante(context);
		if (visitanteTO != null) {
			parametros.append("&");
			parametros.append("id_visitante");
			parametros.append("=");
			parametros.append(visitanteTO.getIdVisitante());
		}

		// One "respostas[]" pair is added per question, in list order. For example, quiz 5,
		// visitor 9 and answers 12 and 30 give
		// "id_quiz=5&id_visitante=9&respostas[]=12&respostas[]=30".
		for (PerguntaTO perguntaTO : quizTO.getPerguntas()) {
			parametros.append("&");
			parametros.append("respostas[]");
			parametros.append("=");
			parametros.append(perguntaTO.getIdRespostaEscolhida());
		}

		try {
			String responseJson = HttpHelper.doPost(url.toString(), parametros.toString(), "UTF-8");
			user = mapper.readValue(responseJson, retornoWSType);

			// Only a nonzero status flags the quiz as answered and updates its row. QuizActivity
			// then lists it among the finished quizzes.
			if (user.getResultado()!= null && user.getResultado().getStatus() != 0){
				quizTO.setRespondidoUsuario(true);
				new QuizDAO(context).update(new QuizPO(quizTO));
			}

		} catch (Exception e) {
			e.printStackTrace();
			// A failure in the request, in the JSON parsing or in the database update all end here
			// and make the result false.
			success = false;
		}

		// True only when no exception occurred and the reply has a resultado with a nonzero
		// status.
		return success && (user.getResultado() != null && user.getResultado().getStatus() != 0);
	}

	/**
	 * Returns the server's message, or null when no reply was parsed or the reply has no
	 * resultado.
	 */
	public String getMensagem() {
		if (user != null && user.getResultado() != null) {
			return user.getResultado().getMensagem();
		} else {
			return null;
		}
	}

}
