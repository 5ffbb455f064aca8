/*
 * Maps a CarrosselTO to and from a row of the carrossel table for the generic DAO layer.
 * getMapping flattens the object into ContentValues and stores its dates as epoch milliseconds.
 * fill builds a fresh object from a cursor row and turns those numbers back into Date values.
 * Mapeamento holds the column names both methods use, the CREATE statement and UPDATE_1, which
 * adds the ordem column.
 */
package br.com.lannevio.evento.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.evento.persistencia.TransferObject;
import br.com.lannevio.evento.persistencia.to.CarrosselTO;

import java.util.Date;

public class CarrosselPO extends TransferObject {
	private CarrosselTO carrosselTO;

	public CarrosselPO() {
	}

	public CarrosselPO(CarrosselTO carrosselTO) {
		this.carrosselTO = carrosselTO;
	}

	@Override
	public ContentValues getMapping() {
		ContentValues cv = new ContentValues();
		cv.put(Mapeamento.ID, carrosselTO.getId());
		cv.put(Mapeamento.CODIGO, carrosselTO.getCodigo());
		cv.put(Mapeamento.ID_EVENTO, carrosselTO.getIdEvento());
		cv.put(Mapeamento.TITULO, carrosselTO.getTitulo());
		cv.put(Mapeamento.ID_FUNCIONALIDADE, carrosselTO.getIdFuncionalidade());
		cv.put(Mapeamento.ID_REGISTRO, carrosselTO.getIdRegistro());
		cv.put(Mapeamento.IMAGEM, carrosselTO.getImagem());
		cv.put(Mapeamento.ORDEM, carrosselTO.getOrdem());
		// A missing date is written as NULL, so fill reads it back as null.
		cv.put(Mapeamento.INICIO,
				carrosselTO.getDataInicio() != null ? Long.valueOf(carrosselTO
						.getDataInicio().getTime()) : null);
		cv.put(Mapeamento.FIM,
				carrosselTO.getDataFim() != null ? Long.valueOf(carrosselTO.getDataFim()
						.getTime()) : null);
		return cv;
	}

	@Override
	public void fill(Cursor cursor) {
		carrosselTO = new CarrosselTO();
		// Every column is read with getString, the integer id and ordem included, so their values
		// come back as text; an id of 7 becomes "7".
		carrosselTO.setId(cursor.getString(cursor
				.getColumnIndex(Mapeamento.ID)));
		carrosselTO.setCodigo(cursor.getString(cursor
				.getColumnIndex(Mapeamento.CODIGO)));
		carrosselTO.setIdEvento(cursor.getString(cursor
				.getColumnIndex(Mapeamento.ID_EVENTO)));
		carrosselTO.setTitulo(cursor.getString(cursor
				.getColumnIndex(Mapeamento.TITULO)));
		carrosselTO.setIdFuncionalidade(cursor.getString(cursor
				.getColumnIndex(Mapeamento.ID_FUNCIONALIDADE)));
		carrosselTO.setIdRegistro(cursor.getString(cursor
				.getColumnIndex(Mapeamento.ID_REGISTRO)));
		carrosselTO.setImagem(cursor.getString(cursor
				.getColumnIndex(Mapeamento.IMAGEM)));
		carrosselTO.setOrdem(cursor.getString(cursor
				.getColumnIndex(Mapeamento.ORDEM)));
		// Each date column is checked with isNull first, so a NULL column leaves the date unset
		// instead of reading a number from it.
		int columnIndex = cursor.getColumnIndex(Mapeamento.INICIO);
		if (!cursor.isNull(columnIndex)) {
			carrosselTO.setDataInicio(new Date(cursor.getLong(columnIndex)));
		}
		columnIndex = cursor.getColumnIndex(Mapeamento.FIM);
		if (!cursor.isNull(columnIndex)) {
			carrosselTO.setDataFim(new Date(cursor.getLong(columnIndex)));
		}
	}

	@Override
	public String getId() {
		return carrosselTO.getId();
	}

	public CarrosselTO getCarrosselTO() {
		return carrosselTO;
	}

	@Override
	public String getColumnId() {
		return Mapeamento.ID;
	}

	@Override
	public String getColumnOrder() {
		// Rows are ordered by ordem, the column that UPDATE_1 adds.
		return Mapeamento.ORDEM;
	}

	@Override
	public String getTableName() {
		return Mapeamento.TABLE;
	}

	public interface Mapeamento {
		String TABLE = "carrossel";
		String ID = "id_carrossel";
		String CODIGO = "codigo";
		String ID_EVENTO = "id_evento";
		String TITULO = "titulo";
		String ID_FUNCIONALIDADE = "idFuncionalidade";
		String ID_REGISTRO = "idRegistro";
		String IMAGEM = "imagem";
		String ORDEM = "ordem";
		String INICIO = "dataInicio";
		String FIM = "dataFim";
		/**
		 * The SQL writes the column names out literally rather than using the constants, and it
		 * has no ordem column. UPDATE_1 must also have run, because getMapping and fill both use
		 * ordem.
		 */
		String CREATE = "create table "
				+ TABLE
				+ " (id_carrossel integer primary key autoincrement, codigo text, titulo text, idFuncionalidade text, idRegistro text,imagem text, dataInicio integer, dataFim integer, id_evento text);";

		/**
		 * Running this on a table that already has ordem fails, since SQLite rejects a duplicate
		 * column name.
		 */
		String UPDATE_1 = "alter table " + TABLE + " add column " + ORDEM
				+ " integer;";
	}

}
