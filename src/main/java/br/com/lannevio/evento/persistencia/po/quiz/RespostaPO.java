/*
 * Maps a quiz answer between the quiz_respostas table and a RespostaTO. getMapping builds
 * ContentValues from the held TO, and fill replaces the TO from the cursor's current row.
 * Mapeamento holds the names and a String.format CREATE statement in which only the key and
 * resposta_marcada are integer columns. The TO must come from the constructor or from fill before
 * getMapping or getId.
 */
package br.com.lannevio.evento.persistencia.po.quiz;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.evento.persistencia.TransferObject;
import br.com.lannevio.evento.persistencia.to.quiz.RespostaTO;

public class RespostaPO extends TransferObject {
	
	private RespostaTO respostaTO;
	
	public RespostaPO() {
		super();
	}
	
	public RespostaPO (RespostaTO respostaTO) {
		this.respostaTO = respostaTO;
	}

	@Override
	public ContentValues getMapping() {
		ContentValues cv = new ContentValues();
		
		cv.put(Mapeamento.ID, this.respostaTO.getId());
		cv.put(Mapeamento.ID_QUIZ_RESPOSTA, this.respostaTO.getIdQuizResposta());
		cv.put(Mapeamento.ID_QUIZ_PERGUNTA, this.respostaTO.getIdQuizPergunta());
		cv.put(Mapeamento.RESPOSTA_CORRETA, this.respostaTO.getRespostaCorreta());
		cv.put(Mapeamento.TEXTO, this.respostaTO.getTexto());
		cv.put(Mapeamento.DATA_EDICAO, this.respostaTO.getDataEdicao());
		// A null marked flag is written as false, so this path never puts null into the column,
		// and a round trip turns null into false.
		cv.put(Mapeamento.RESPOSTA_MARCADA, (this.respostaTO.getRespostaMarcada() == null ? false : this.respostaTO.getRespostaMarcada()));
		
		return cv;
	}
	
	@Override
	public void fill(Cursor cursor){
		
		this.respostaTO = new RespostaTO();
		
		this.respostaTO.setId(cursor.getInt(cursor.getColumnIndex(Mapeamento.ID)));
		this.respostaTO.setIdQuizResposta(cursor.getString(cursor.getColumnIndex(Mapeamento.ID_QUIZ_RESPOSTA)));
		this.respostaTO.setIdQuizPergunta(cursor.getString(cursor.getColumnIndex(Mapeamento.ID_QUIZ_PERGUNTA)));
		// resposta_correta and data_edicao are text columns and are read back as strings without
		// parsing.
		this.respostaTO.setRespostaCorreta(cursor.getString(cursor.getColumnIndex(Mapeamento.RESPOSTA_CORRETA)));
		this.respostaTO.setTexto(cursor.getString(cursor.getColumnIndex(Mapeamento.TEXTO)));
		this.respostaTO.setDataEdicao(cursor.getString(cursor.getColumnIndex(Mapeamento.DATA_EDICAO)));
		// 0 reads as false and any other integer as true, mirroring the Boolean written by
		// getMapping.
		this.respostaTO.setRespostaMarcada(cursor.getInt(cursor.getColumnIndex(Mapeamento.RESPOSTA_MARCADA)) == 0 ? false : true);
        
	}
	
	@Override
	public String getId() {
		// Requires the TO's id to be set, since toString is called on it without a check.
		return this.respostaTO.getId().toString();
	}

	public RespostaTO getRespostaTO() {
		return this.respostaTO;
	}

	@Override
	public String getColumnId() {
		return Mapeamento.ID;
	}

	@Override
	public String getTableName() {
		return Mapeamento.TABLE;
	}


	public interface Mapeamento {
		
		public static final String TABLE = "quiz_respostas";
		public static final String ID = "_id";
		public static final String ID_QUIZ_RESPOSTA = "id_quiz_resposta";
		public static final String ID_QUIZ_PERGUNTA = "id_quiz_pergunta";
		public static final String RESPOSTA_CORRETA = "resposta_correta";
		public static final String TEXTO = "texto";
		public static final String DATA_EDICAO = "data_edicao";
		public static final String RESPOSTA_MARCADA = "resposta_marcada";
		
		/**
		 * Placeholders are the key, five text columns from id_quiz_resposta to data_edicao, then
		 * resposta_marcada as integer, in the same order as the arguments.
		 */
		public static final String CREATE = String.format("create table %s (%s integer primary key autoincrement, %s text, %s text, %s text, %s text, %s text, %s integer);", TABLE, ID, ID_QUIZ_RESPOSTA, ID_QUIZ_PERGUNTA, RESPOSTA_CORRETA, TEXTO, DATA_EDICAO, RESPOSTA_MARCADA);
		
	}
	
}
