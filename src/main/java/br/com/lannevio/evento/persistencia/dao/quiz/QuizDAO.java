/*
 * Stores quizzes with their nested questions and answers and reloads them as a full tree. create
 * and update first move the quiz start and end dates to the event's official time zone. create
 * also stores each live question through PerguntaDAO, which stores that question's answers in
 * turn. findAll and findByChaveExterna attach the questions, with their answers, through
 * preencheSubItens. removeByChaveExterna deletes answers, then questions, then the quiz row.
 */
package br.com.lannevio.evento.persistencia.dao.quiz;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.lannevio.evento.ConstantesEvento;
import br.com.lannevio.evento.persistencia.DAO;
import br.com.lannevio.evento.persistencia.DatabaseManager;
import br.com.lannevio.evento.persistencia.dao.EventoDAO;
import br.com.lannevio.evento.persistencia.po.quiz.PerguntaPO;
import br.com.lannevio.evento.persistencia.po.quiz.QuizPO;
import br.com.lannevio.evento.persistencia.to.quiz.PerguntaTO;
import br.com.lannevio.evento.persistencia.to.quiz.QuizTO;
import br.com.lannevio.evento.util.DateHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class QuizDAO extends DAO<QuizPO> {

	public QuizDAO(Context c) {
		super(c, QuizPO.class);
	}

	@Override
	public List<QuizPO> findAll() {
		List<QuizPO> listaQuizPO = super.findAll();
		for (QuizPO po : listaQuizPO) {
			preencheSubItens(po.getQuizTO());
		}
		return listaQuizPO;
	}

	/**
	 * Replaces the start and end dates with the results of DateHelper.setNewTimeZoneCopyOldTime,
	 * using the official time zone read through EventoDAO.
	 */
	private void atualizaTimeZone(QuizTO quiz) {
		EventoDAO dao = new EventoDAO(context);
		TimeZone tz = dao.getTimeZoneOficial();
		quiz.setDataInicio(DateHelper.setNewTimeZoneCopyOldTime(
				quiz.getDataInicio(), tz));
		quiz.setDataFim(DateHelper.setNewTimeZoneCopyOldTime(
				quiz.getDataFim(), tz));
	}

	@Override
	public long create(QuizPO obj) {
		QuizTO quiz = obj.getQuizTO();
		atualizaTimeZone(quiz);
		if (quiz != null && quiz.getPerguntas() != null) {
			PerguntaDAO perguntaDAO = new PerguntaDAO(context);
			for (PerguntaTO pergunta : quiz.getPerguntas()) {
				// Only questions whose excluido flag is exactly 0 are stored; a skipped question
				// also takes its answers with it.
				if (pergunta.getExcluido() != null
						&& pergunta.getExcluido().intValue() == 0) {
					perguntaDAO.create(new PerguntaPO(pergunta));
				}
			}
		}
		return super.create(obj);
	}

	@Override
	public void update(QuizPO obj) {
		atualizaTimeZone(obj.getQuizTO());
		super.update(obj);
	}

	public QuizPO findByChaveExterna(String chaveExterna) {
		QuizPO po = findFirst("id_quiz" + "=?", chaveExterna);
		if (po == null) {
			return null;
		}
		preencheSubItens(po.getQuizTO());
		return po;
	}

	public int getQuantidadeNaoRespondidos() {
		SQLiteDatabase db = null;
		try {
			db = DatabaseManager.getInstance(context).openDatabase();

			// The current instant is expressed in ConstantesEvento.TIMEZONE, but getMillis does
			// not depend on the zone, so the comparison is against plain epoch milliseconds.
			DateTime hojeTimezoneNovo = DateTime.now().withZone(
					DateTimeZone.forTimeZone(ConstantesEvento.TIMEZONE));

			// Counts the quizzes that are not finalized, not answered by the user and already
			// started, meaning data_inicio in epoch milliseconds is earlier than now. The number
			// is concatenated into the SQL rather than bound, and the count is the cursor's row
			// count.
			String query = "SELECT * FROM " + "quiz"
					+ " WHERE " + "finalizado" + " == 0 AND "
					+ "respondido_usuario" + " == 0 AND "
					+ "data_inicio" + " < "
					+ Long.toString(hojeTimezoneNovo.getMillis());
			Cursor cursor = db.rawQuery(query, null);
			try {
				return cursor.getCount();
			} finally {
				cursor.close();
			}
		} finally {
			if (db != null && db.isOpen()) {
				DatabaseManager.getInstance(context).closeDatabase();
			}
		}
	}

	public void removeByChaveExterna(String chaveExterna) {
		SQLiteDatabase db = null;
		try {
			db = DatabaseManager.getInstance(context).openDatabase();
			PerguntaDAO perguntaDAO = new PerguntaDAO(context);
			// Questions and their answers are removed first, while the quiz id can still be used
			// to find them.
			perguntaDAO.removeByIdQuiz(chaveExterna);
			db.delete("quiz", "id_quiz"
					+ "=?", new String[] { chaveExterna });
		} finally {
			if (db != null && db.isOpen()) {
				DatabaseManager.getInstance(context).closeDatabase();
			}
		}
	}

	/**
	 * Replaces the quiz's question list with freshly loaded questions, each already carrying its
	 * answers from findByIdQuiz; when there are none, an empty list is set.
	 */
	private void preencheSubItens(QuizTO quiz) {
		PerguntaDAO dao = new PerguntaDAO(context);
		List<PerguntaPO> lista = dao.findByIdQuiz(quiz.getIdQuiz());
		ArrayList<PerguntaTO> listaPerguntaTO = new ArrayList<PerguntaTO>(
				lista.size());
		for (PerguntaPO po : lista) {
			listaPerguntaTO.add(po.getPerguntaTO());
		}
		quiz.setPerguntas(listaPerguntaTO);
	}
}
