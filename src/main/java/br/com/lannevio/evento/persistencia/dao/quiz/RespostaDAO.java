/*
 * Reads and deletes quiz answers. An answer is found either by its own id_quiz_resposta or by the
 * id_quiz_pergunta that ties it to a question.
 */
package br.com.lannevio.evento.persistencia.dao.quiz;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import br.com.lannevio.evento.persistencia.DAO;
import br.com.lannevio.evento.persistencia.DatabaseManager;
import br.com.lannevio.evento.persistencia.po.quiz.RespostaPO;

import java.util.List;

public class RespostaDAO extends DAO<RespostaPO> {

	public RespostaDAO(Context c) {
		super(c, RespostaPO.class);
	}

	public RespostaPO findByChaveExterna(String chaveExterna) {
		return findFirst("id_quiz_resposta" + "=?",
				chaveExterna);
	}

	public List<RespostaPO> findByIdPergunta(String idPergunta) {
		return findBy("id_quiz_pergunta" + "=?",
				idPergunta);
	}

	public void removeByIdPergunta(String idPergunta) {
		SQLiteDatabase db = null;
		try {
			db = DatabaseManager.getInstance(context).openDatabase();
			// Deletes every answer of one question in a single statement; an id with no answers
			// deletes nothing. The handle is released in finally even when delete throws.
			db.delete("quiz_respostas",
					"id_quiz_pergunta" + "=?",
					new String[] { idPergunta });
		} finally {
			if (db != null && db.isOpen()) {
				DatabaseManager.getInstance(context).closeDatabase();
			}
		}
	}
}
