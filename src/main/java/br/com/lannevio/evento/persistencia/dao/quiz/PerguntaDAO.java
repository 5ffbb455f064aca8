/*
 * Persists quiz questions together with their answers. create writes each live answer through
 * RespostaDAO before the question row itself. findByIdQuiz reloads the questions of a quiz and
 * attaches their answers. removeByIdQuiz deletes the answers before the questions. Answer rows
 * point to a question through id_quiz_pergunta, and question rows point to a quiz through id_quiz.
 */
package br.com.lannevio.evento.persistencia.dao.quiz;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import br.com.lannevio.evento.persistencia.DAO;
import br.com.lannevio.evento.persistencia.DatabaseManager;
import br.com.lannevio.evento.persistencia.po.quiz.PerguntaPO;
import br.com.lannevio.evento.persistencia.po.quiz.RespostaPO;
import br.com.lannevio.evento.persistencia.to.quiz.PerguntaTO;
import br.com.lannevio.evento.persistencia.to.quiz.RespostaTO;

import java.util.ArrayList;
import java.util.List;

public class PerguntaDAO extends DAO<PerguntaPO> {

	public PerguntaDAO(Context c) {
		super(c, PerguntaPO.class);
	}

	@Override
	public long create(PerguntaPO obj) {
		PerguntaTO pergunta = obj.getPerguntaTO();
		// An answer is stored only when its excluido flag is present and equal to 0; a null flag
		// or any nonzero value skips it. All answers are written before super.create stores the
		// question.
		if (pergunta != null && pergunta.getRespostas() != null) {
			RespostaDAO respostaDAO = new RespostaDAO(context);
			for (RespostaTO resposta : pergunta.getRespostas()) {
				if (resposta.getExcluido() != null
						&& resposta.getExcluido().intValue() == 0) {
					respostaDAO.create(new RespostaPO(resposta));
				}
			}
		}
		return super.create(obj);
	}

	public PerguntaPO findByChaveExterna(String chaveExterna) {
		return findFirst("id_quiz_pergunta" + "=?",
				chaveExterna);
	}

	public List<PerguntaPO> findByIdQuiz(String idQuiz) {
		List<PerguntaPO> listaPerguntaPO = findBy(
				"id_quiz" + "=?", idQuiz);
		// A null result from findBy becomes an empty list, so callers such as
		// QuizDAO.preencheSubItens can loop without a null check.
		if (listaPerguntaPO == null) {
			return new ArrayList<PerguntaPO>();
		}

		RespostaDAO respostaDAO = new RespostaDAO(context);

		for (PerguntaPO po : listaPerguntaPO) {

			PerguntaTO pergunta = po.getPerguntaTO();

			// Answers are loaded with one query per question, so a quiz with 10 questions costs 11
			// queries in all.
			List<RespostaPO> listaRespostaPO = respostaDAO
					.findByIdPergunta(pergunta.getIdQuizPergunta());

			ArrayList<RespostaTO> listaResposta = new ArrayList<RespostaTO>(
					listaRespostaPO.size());
			for (RespostaPO respostaPO : listaRespostaPO) {
				listaResposta.add(respostaPO.getRespostaTO());
			}

			pergunta.setRespostas(listaResposta);
		}

		return listaPerguntaPO;
	}

	public void removeByIdQuiz(String idQuiz) {
		SQLiteDatabase db = null;
		try {
			db = DatabaseManager.getInstance(context).openDatabase();

			RespostaDAO respostaDAO = new RespostaDAO(context);

			// Answers are deleted question by question before the question rows go, because once
			// quiz_perguntas is cleared the question ids needed to find them are gone.
			List<PerguntaPO> listaPerguntaPO = findByIdQuiz(idQuiz);
			for (PerguntaPO perguntaPO : listaPerguntaPO) {
				respostaDAO.removeByIdPergunta(perguntaPO.getPerguntaTO()
						.getIdQuizPergunta());
			}

			db.delete("quiz_perguntas",
					"id_quiz" + "=?",
					new String[] { idQuiz });
		} finally {
			if (db != null && db.isOpen()) {
				DatabaseManager.getInstance(context).closeDatabase();
			}
		}
	}
}
