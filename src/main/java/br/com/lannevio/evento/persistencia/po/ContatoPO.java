/*
 * Maps a ContatoTO to and from a row of the contato table for the generic DAO layer. getMapping
 * writes the wrapped object into ContentValues, fill builds a new object from the current cursor
 * row, and Mapeamento names the columns and holds the CREATE statement.
 */
package br.com.lannevio.evento.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.evento.persistencia.TransferObject;
import br.com.lannevio.evento.persistencia.to.ContatoTO;

public class ContatoPO extends TransferObject {

	private ContatoTO contatoTO;

	public ContatoPO() {
	}

	public ContatoPO(ContatoTO contatoTO) {
		this.contatoTO = contatoTO;
	}

	@Override
	public ContentValues getMapping() {
		ContentValues cv = new ContentValues();
		cv.put(ContatoPO.Mapeamento.ID, contatoTO.getId());
		cv.put(Mapeamento.CODIGO_EVENTO, contatoTO.getCodigoEvento());
		cv.put(Mapeamento.CODIGO_CONTATO, contatoTO.getCodigoContato());
		// The contact type is an integer column, tipo_contato, and fill reads it back with getInt.
		cv.put(Mapeamento.TIPO, contatoTO.getTpContato());
		cv.put(Mapeamento.VALOR, contatoTO.getValor());
		cv.put(Mapeamento.NOME, contatoTO.getNome());
		return cv;
	}

	@Override
	public void fill(Cursor cursor) {
		contatoTO = new ContatoTO();
		contatoTO.setId(cursor.getInt(cursor
				.getColumnIndex(Mapeamento.ID)));
		contatoTO.setCodigoContato(cursor.getString(cursor
				.getColumnIndex(Mapeamento.CODIGO_CONTATO)));
		contatoTO.setCodigoEvento(cursor.getString(cursor
				.getColumnIndex(Mapeamento.CODIGO_EVENTO)));
		contatoTO.setTpContato(cursor.getInt(cursor
				.getColumnIndex(Mapeamento.TIPO)));
		contatoTO.setNome(cursor.getString(cursor
				.getColumnIndex(Mapeamento.NOME)));
		contatoTO.setValor(cursor.getString(cursor
				.getColumnIndex(Mapeamento.VALOR)));
	}

	@Override
	public String getId() {
		// Needs a non-null id, set by fill or by the caller before use.
		return contatoTO.getId().toString();
	}

	public ContatoTO getContatoTO() {
		return contatoTO;
	}

	@Override
	public String getColumnId() {
		return ContatoPO.Mapeamento.ID;
	}

	@Override
	public String getColumnOrder() {
		// Rows are sorted by contact name, a text column.
		return ContatoPO.Mapeamento.NOME;
	}

	@Override
	public String getTableName() {
		return ContatoPO.Mapeamento.TABLE;
	}

	public interface Mapeamento {
		String TABLE = "contato";
		String ID = "_id_contato";
		String CODIGO_EVENTO = "codigo_evento";
		String TIPO = "tipo_contato";
		String NOME = "nome";
		String VALOR = "valor";
		String CODIGO_CONTATO = "codigo_contato";

		/**
		 * The SQL spells out the column names literally, so renaming a Mapeamento constant needs
		 * the same change here.
		 */
		String CREATE = "create table " + TABLE
				+ " (_id_contato integer primary key autoincrement, "
				+ "codigo_evento text, tipo_contato integer, nome text, valor text, codigo_contato text);";
	}
}
