/*
 * Maps a quiz between the quiz table and a QuizTO. getMapping turns the held TO into
 * ContentValues, and fill rebuilds the TO from a cursor row. Dates are stored as epoch
 * milliseconds in integer columns, and the two flags as integers; fill turns 0 into false and any
 * other value into true. Mapeamento holds the table, the column names and a String.format CREATE
 * statement, and getColumnOrder sorts by ordem. The TO must be set by the constructor or by fill
 * before getMapping or getId.
 */
package br.com.lannevio.evento.persistencia.po.quiz;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.evento.persistencia.TransferObject;
import br.com.lannevio.evento.persistencia.to.quiz.QuizTO;

import java.util.Date;

public class QuizPO extends TransferObject {
	
	private QuizTO quizTO;
	
	public QuizPO() {
		super();
	}
	
	public QuizPO (QuizTO quizTO) {
		this.quizTO = quizTO;
	}

	@Override
	public ContentValues getMapping() {
		// The three dates are converted with getTime without a null check, so the held TO must
		// have dataInicio, dataFim and dataEdicao all set before this is called.
		ContentValues cv = new ContentValues();
		
		cv.put(Mapeamento.ID, this.quizTO.getId());
		cv.put(Mapeamento.ID_QUIZ, this.quizTO.getIdQuiz());
		cv.put(Mapeamento.ID_GRUPO_PROGRAMACAO, this.quizTO.getIdGrupoProgramacao());
		cv.put(Mapeamento.TITULO, this.quizTO.getTitulo());
		cv.put(Mapeamento.DESCRICAO, this.quizTO.getDescricao());
		cv.put(Mapeamento.DATA_INICIO, this.quizTO.getDataInicio().getTime());
		cv.put(Mapeamento.DATA_FIM, this.quizTO.getDataFim().getTime());
		cv.put(Mapeamento.DATA_EDICAO, this.quizTO.getDataEdicao().getTime());
		cv.put(Mapeamento.ORDEM, this.quizTO.getOrdem());
		cv.put(Mapeamento.FINALIZADO, this.quizTO.getFinalizado());
		cv.put(Mapeamento.RESPONDIDOS, this.quizTO.getRespondidos());
		cv.put(Mapeamento.RESPONDIDO_USUARIO, this.quizTO.getRespondidoUsuario());
		
		return cv;
	}
	
	@Override
	public void fill(Cursor cursor){
		
		// A fresh QuizTO replaces any held one, so nothing from an earlier fill or the constructor
		// carries over.
		this.quizTO = new QuizTO();
		
		this.quizTO.setId(cursor.getInt(cursor.getColumnIndex(Mapeamento.ID)));
		this.quizTO.setIdQuiz(cursor.getString(cursor.getColumnIndex(Mapeamento.ID_QUIZ)));
		this.quizTO.setIdGrupoProgramacao(cursor.getString(cursor.getColumnIndex(Mapeamento.ID_GRUPO_PROGRAMACAO)));
		this.quizTO.setTitulo(cursor.getString(cursor.getColumnIndex(Mapeamento.TITULO)));
		this.quizTO.setDescricao(cursor.getString(cursor.getColumnIndex(Mapeamento.DESCRICAO)));
		// Each date is rebuilt from the stored milliseconds; for example, 86400000 becomes one day
		// after the epoch.
		this.quizTO.setDataInicio(new Date(cursor.getLong(cursor.getColumnIndex(Mapeamento.DATA_INICIO))));
		this.quizTO.setDataFim(new Date(cursor.getLong(cursor.getColumnIndex(Mapeamento.DATA_FIM))));
		this.quizTO.setDataEdicao(new Date(cursor.getLong(cursor.getColumnIndex(Mapeamento.DATA_EDICAO))));
		this.quizTO.setOrdem(cursor.getInt(cursor.getColumnIndex(Mapeamento.ORDEM)));
		// Any non-zero value counts as true, so both 1 and -1 read back as finalizado true; only 0
		// gives false. respondido_usuario below follows the same rule.
		this.quizTO.setFinalizado(cursor.getInt(cursor.getColumnIndex(Mapeamento.FINALIZADO)) == 0 ? false : true);
		this.quizTO.setRespondidos(cursor.getInt(cursor.getColumnIndex(Mapeamento.RESPONDIDOS)));
		this.quizTO.setRespondidoUsuario(cursor.getInt(cursor.getColumnIndex(Mapeamento.RESPONDIDO_USUARIO)) == 0 ? false : true);
		
	}

	@Override
	public String getId() {
		// Requires the TO's id to be set, as toString is called on it directly.
		return this.quizTO.getId().toString();
	}

	public QuizTO getQuizTO() {
		return this.quizTO;
	}

	@Override
	public String getColumnId() {
		return Mapeamento.ID;
	}

	@Override
	public String getColumnOrder() {
		// ordem is an integer column, so quizzes sort numerically by it.
		return Mapeamento.ORDEM;
	}

	@Override
	public String getTableName() {
		return Mapeamento.TABLE;
	}


	public interface Mapeamento {
		
		public static final String TABLE = "quiz";
		public static final String ID = "_id";
		public static final String ID_QUIZ = "id_quiz";
		public static final String ID_GRUPO_PROGRAMACAO = "id_grupo_programacao";
		public static final String TITULO = "titulo";
		public static final String DESCRICAO = "descricao";
		public static final String DATA_INICIO = "data_inicio";
		public static final String DATA_FIM = "data_fim";
		public static final String DATA_EDICAO = "data_edicao";
		public static final String ORDEM = "ordem";
		public static final String FINALIZADO = "finalizado";
		public static final String RESPONDIDOS = "respondidos";
		public static final String RESPONDIDO_USUARIO = "respondido_usuario";
		
		/**
		 * Placeholder order is the key, then four text columns from id_quiz to descricao, then
		 * seven integer columns from data_inicio to respondido_usuario, matching the arguments one
		 * by one.
		 */
		public static final String CREATE = String.format("create table %s (%s integer primary key autoincrement, %s text, %s text, %s text, %s text, %s integer, %s integer, %s integer, %s integer, %s integer, %s integer, %s integer);", TABLE, ID, ID_QUIZ, ID_GRUPO_PROGRAMACAO, TITULO, DESCRICAO, DATA_INICIO, DATA_FIM, DATA_EDICAO, ORDEM, FINALIZADO, RESPONDIDOS, RESPONDIDO_USUARIO);
		
	}

	
}
