/*
 * Maps the code, event id and description of a GrupoProgramacaoTO to and from rows of the
 * filtro_grupo_programacao table, which is separate from the table GrupoProgramacaoPO writes.
 * getMapping and fill share the single grupoProgramacaoTO field, and fill replaces it with a new
 * TO.
 */
package br.com.lannevio.evento.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.evento.persistencia.TransferObject;
import br.com.lannevio.evento.persistencia.to.GrupoProgramacaoTO;

public class FiltroGrupoProgramacaoPO extends TransferObject {

	private GrupoProgramacaoTO grupoProgramacaoTO;
	
	public FiltroGrupoProgramacaoPO() {
		super();
	}
	
	public FiltroGrupoProgramacaoPO(GrupoProgramacaoTO GrupoProgramacaoTO) {
		super();
		this.grupoProgramacaoTO = GrupoProgramacaoTO;
	}

	public ContentValues getMapping() {
		// Only three columns are written; the row's own key _id_filtro_grupo_programacao is not
		// put, so SQLite assigns it on insert.
		ContentValues ft = new ContentValues();
		ft.put(Mapeamento.CODIGO, grupoProgramacaoTO.getCodigo());
		ft.put(Mapeamento.ID_EVENTO, grupoProgramacaoTO.getIdEvento());
		ft.put(Mapeamento.DESCRICAO, grupoProgramacaoTO.getDescricao());
		return ft;
	}

	@Override
	public void fill(Cursor cursor) {
		grupoProgramacaoTO = new GrupoProgramacaoTO();
		grupoProgramacaoTO.setCodigo(cursor.getString(cursor.getColumnIndex(Mapeamento.CODIGO)));
		grupoProgramacaoTO.setIdEvento(cursor.getString(cursor.getColumnIndex(Mapeamento.ID_EVENTO)));
		grupoProgramacaoTO.setDescricao(cursor.getString(cursor.getColumnIndex(Mapeamento.DESCRICAO)));
	}

	@Override
	public String getColumnId() {
		// Returns the code column, not the autoincrement key, as this table's id column.
		return Mapeamento.CODIGO;
	}

	@Override
	public String getTableName() {
		return Mapeamento.TABLE_FILTO;
	}

	public String getId() {
		return grupoProgramacaoTO.getId().toString();
	}

	public GrupoProgramacaoTO getGrupoProgramacaoTO() {
		return grupoProgramacaoTO;
	}

	public static interface Mapeamento {
		static final String TABLE_FILTO = "filtro_grupo_programacao";
		static final String CODIGO = "codigo";
		static final String ID_EVENTO = "id_evento";
		static final String ID_FILTRO = "_id_filtro_grupo_programacao";
		static final String DESCRICAO = "descricao";

		/**
		 * CREATE has no description column; UPDATE_1 adds it, and both getMapping and fill use it,
		 * so UPDATE_1 must have run on any table built from CREATE.
		 */
		static final String CREATE = "create table " +  TABLE_FILTO + " ("
				+ ID_FILTRO + " integer primary key autoincrement, "
				+ ID_EVENTO + " text, "
				+ CODIGO + " text);";

		static final String UPDATE_1 = "alter table " + Mapeamento.TABLE_FILTO + " add column " + DESCRICAO + " text;";
	}
	
}
