/*
 * Maps an AvaliacaoProgramacaoTO to and from a row of the avaliacao_programacao table for the
 * generic DAO layer. getMapping turns the wrapped object into ContentValues for writing. fill
 * builds a new object from a cursor row. The Mapeamento constants give the column names both
 * methods use, plus the CREATE statement. The wrapped object must already be set, by the
 * constructor or by fill, before getMapping or getId is called.
 */
package br.com.lannevio.evento.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.evento.persistencia.TransferObject;
import br.com.lannevio.evento.programacao.detalhe.AvaliacaoProgramacaoTO;

public class AvaliacaoProgramacaoPO extends TransferObject {
	private AvaliacaoProgramacaoTO avaliacaoProgramacaoTO;

	public AvaliacaoProgramacaoPO() {
	}

	public AvaliacaoProgramacaoPO(
			AvaliacaoProgramacaoTO avaliacaoProgramacaoTO) {
		this.avaliacaoProgramacaoTO = avaliacaoProgramacaoTO;
	}

	@Override
	public ContentValues getMapping() {
		ContentValues cv = new ContentValues();
		// The local _id is written as well; on an integer autoincrement primary key, a NULL value
		// lets SQLite assign the next id.
		cv.put(Mapeamento.ID, avaliacaoProgramacaoTO.getId());
		cv.put(Mapeamento.ID_AVALIACAO_PROGRAMACAO,
				avaliacaoProgramacaoTO.getIdAvaliacaoProgramacao());
		cv.put(Mapeamento.ID_EVENTO, avaliacaoProgramacaoTO.getIdEvento());
		cv.put(Mapeamento.ID_PROGRAMACAO,
				avaliacaoProgramacaoTO.getIdProgramacao());
		cv.put(Mapeamento.ID_VISITANTE, avaliacaoProgramacaoTO.getIdVisitante());
		cv.put(Mapeamento.NOTA, avaliacaoProgramacaoTO.getNota());
		cv.put(Mapeamento.COMENTARIO, avaliacaoProgramacaoTO.getComentario());
		cv.put(Mapeamento.DATA_EDICAO, avaliacaoProgramacaoTO.getDtEdicao());
		return cv;
	}

	@Override
	public void fill(Cursor cursor) {
		avaliacaoProgramacaoTO = new AvaliacaoProgramacaoTO();

		// Each column is found by name through getColumnIndex, so the table's column order does
		// not matter; the cursor must already sit on a row.
		avaliacaoProgramacaoTO.setId(cursor.getInt(cursor
				.getColumnIndex(Mapeamento.ID)));
		avaliacaoProgramacaoTO
				.setIdAvaliacaoProgramacao(cursor.getString(cursor
						.getColumnIndex(Mapeamento.ID_AVALIACAO_PROGRAMACAO)));
		avaliacaoProgramacaoTO.setIdEvento(cursor.getString(cursor
				.getColumnIndex(Mapeamento.ID_EVENTO)));
		avaliacaoProgramacaoTO.setIdProgramacao(cursor.getString(cursor
				.getColumnIndex(Mapeamento.ID_PROGRAMACAO)));
		avaliacaoProgramacaoTO.setIdVisitante(cursor.getString(cursor
				.getColumnIndex(Mapeamento.ID_VISITANTE)));
		avaliacaoProgramacaoTO.setNota(cursor.getString(cursor
				.getColumnIndex(Mapeamento.NOTA)));
		avaliacaoProgramacaoTO.setComentario(cursor.getString(cursor
				.getColumnIndex(Mapeamento.COMENTARIO)));
		avaliacaoProgramacaoTO.setDtEdicao(cursor.getString(cursor
				.getColumnIndex(Mapeamento.DATA_EDICAO)));
	}

	@Override
	public String getId() {
		// The numeric local id is returned as text, so the id must be non-null here.
		return avaliacaoProgramacaoTO.getId().toString();
	}

	public AvaliacaoProgramacaoTO getAvaliacaoProgramacaoTO() {
		return avaliacaoProgramacaoTO;
	}

	@Override
	public String getColumnId() {
		return Mapeamento.ID;
	}

	@Override
	public String getColumnOrder() {
		// The ordering column is id_avaliacao_programacao, a text column, so any sort on it is
		// lexical: "10" comes before "9".
		return Mapeamento.ID_AVALIACAO_PROGRAMACAO;
	}

	@Override
	public String getTableName() {
		return Mapeamento.TABLE;
	}

	public interface Mapeamento {
		String TABLE = "avaliacao_programacao";
		String ID = "_id";
		String ID_AVALIACAO_PROGRAMACAO = "id_avaliacao_programacao";
		String ID_EVENTO = "id_evento";
		String ID_PROGRAMACAO = "id_programacao";
		String ID_VISITANTE = "id_visitante";
		String NOTA = "nota";
		String COMENTARIO = "comentario";
		String DATA_EDICAO = "data_edicao";

		/**
		 * Apart from the autoincrement _id, all seven columns, nota and data_edicao included, are
		 * text, matching the String values fill reads.
		 */
		String CREATE = String
				.format("create table %s (%s integer primary key autoincrement, %s text, %s text, %s text, %s text, %s text, %s text, %s text);",
						TABLE, ID, ID_AVALIACAO_PROGRAMACAO, ID_EVENTO,
						ID_PROGRAMACAO, ID_VISITANTE, NOTA, COMENTARIO,
						DATA_EDICAO);

	}

}
