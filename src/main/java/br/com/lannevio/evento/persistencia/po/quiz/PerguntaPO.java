/*
 * Maps a quiz question between the quiz_perguntas table and a PerguntaTO. getMapping writes every
 * field of the held TO into ContentValues, and fill replaces the held TO with one read from the
 * cursor's current row. Mapeamento supplies the table and column names and a CREATE statement
 * built with String.format, and getColumnOrder makes ordem the sort column. Without the TO
 * constructor, fill must run before getMapping or getId.
 */
package br.com.lannevio.evento.persistencia.po.quiz;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.evento.persistencia.TransferObject;
import br.com.lannevio.evento.persistencia.to.quiz.PerguntaTO;

public class PerguntaPO extends TransferObject {
	
	private PerguntaTO perguntaTO;
	
	public PerguntaPO() {
		super();
	}
	
	public PerguntaPO (PerguntaTO perguntaTO) {
		this.perguntaTO = perguntaTO;
	}

	@Override
	public ContentValues getMapping() {
		// Every field except the key and ordem goes to a text column, including the points and the
		// edit date, which are strings both on write and on read.
		ContentValues cv = new ContentValues();
		
		cv.put(Mapeamento.ID, this.perguntaTO.getId());
		cv.put(Mapeamento.ID_QUIZ_PERGUNTA, this.perguntaTO.getIdQuizPergunta());
		cv.put(Mapeamento.ID_QUIZ, this.perguntaTO.getIdQuiz());
		cv.put(Mapeamento.ORDEM, this.perguntaTO.getOrdem());
		cv.put(Mapeamento.PERGUNTA, this.perguntaTO.getPergunta());
		cv.put(Mapeamento.IMAGEM, this.perguntaTO.getImagem());
		cv.put(Mapeamento.PONTOS_CORRETA, this.perguntaTO.getPontosCorreta());
		cv.put(Mapeamento.PONTOS_CORRETA_GRUPO, this.perguntaTO.getPontosCorretaGrupo());
		cv.put(Mapeamento.DATA_EDICAO, this.perguntaTO.getDataEdicao());
		cv.put(Mapeamento.ID_RESPOSTA_ESCOLHIDA, this.perguntaTO.getIdRespostaEscolhida());
		
		return cv;
	}
	
	@Override
	public void fill(Cursor cursor){
		
		this.perguntaTO = new PerguntaTO();
		
		// The key and ordem are read with getInt to match their integer columns; every other
		// column comes back as a string.
		this.perguntaTO.setId(cursor.getInt(cursor.getColumnIndex(Mapeamento.ID)));
		this.perguntaTO.setIdQuizPergunta(cursor.getString(cursor.getColumnIndex(Mapeamento.ID_QUIZ_PERGUNTA)));
		this.perguntaTO.setIdQuiz(cursor.getString(cursor.getColumnIndex(Mapeamento.ID_QUIZ)));
		this.perguntaTO.setOrdem(cursor.getInt(cursor.getColumnIndex(Mapeamento.ORDEM)));
		this.perguntaTO.setPergunta(cursor.getString(cursor.getColumnIndex(Mapeamento.PERGUNTA)));
		this.perguntaTO.setImagem(cursor.getString(cursor.getColumnIndex(Mapeamento.IMAGEM)));
		this.perguntaTO.setPontosCorreta(cursor.getString(cursor.getColumnIndex(Mapeamento.PONTOS_CORRETA)));
		this.perguntaTO.setPontosCorretaGrupo(cursor.getString(cursor.getColumnIndex(Mapeamento.PONTOS_CORRETA_GRUPO)));
		this.perguntaTO.setDataEdicao(cursor.getString(cursor.getColumnIndex(Mapeamento.DATA_EDICAO)));
		this.perguntaTO.setIdRespostaEscolhida(cursor.getString(cursor.getColumnIndex(Mapeamento.ID_RESPOSTA_ESCOLHIDA)));
        
	}
	
	@Override
	public String getId() {
		// Requires the TO's id to be set, since there is no null check before toString.
		return this.perguntaTO.getId().toString();
	}

	public PerguntaTO getPerguntaTO() {
		return this.perguntaTO;
	}

	@Override
	public String getColumnId() {
		return Mapeamento.ID;
	}

	@Override
	public String getColumnOrder() {
		// Sorting by ordem is numeric because the column is declared integer, so 10 comes after 9
		// rather than between 1 and 2.
		return Mapeamento.ORDEM;
	}

	@Override
	public String getTableName() {
		return Mapeamento.TABLE;
	}


	public interface Mapeamento {
		
		public static final String TABLE = "quiz_perguntas";
		public static final String ID = "_id";
		public static final String ID_QUIZ_PERGUNTA = "id_quiz_pergunta";
		public static final String ID_QUIZ = "id_quiz";
		public static final String ORDEM = "ordem";
		public static final String PERGUNTA = "pergunta";
		public static final String IMAGEM = "imagem";
		public static final String PONTOS_CORRETA = "pontos_correta";
		public static final String PONTOS_CORRETA_GRUPO = "pontos_correta_grupo";
		public static final String DATA_EDICAO = "data_edicao";

		/**
		 * Unlike the other constants, this column name is uppercase. The same constant is used in
		 * CREATE, getMapping and fill, so the spelling stays consistent across them.
		 */
		public static final String ID_RESPOSTA_ESCOLHIDA = "ID_RESPOSTA_ESCOLHIDA";
		
		/**
		 * Placeholders are filled in argument order: the key, then id_quiz_pergunta and id_quiz as
		 * text, ordem as integer, and the last six as text. Adding a column means adding both a
		 * placeholder and an argument in the same position.
		 */
		public static final String CREATE = String.format("create table %s (%s integer primary key autoincrement, %s text, %s text, %s integer, %s text, %s text, %s text, %s text, %s text, %s text);", TABLE, ID, ID_QUIZ_PERGUNTA, ID_QUIZ, ORDEM, PERGUNTA, IMAGEM, PONTOS_CORRETA, PONTOS_CORRETA_GRUPO, DATA_EDICAO, ID_RESPOSTA_ESCOLHIDA);
		
	}
	
}
