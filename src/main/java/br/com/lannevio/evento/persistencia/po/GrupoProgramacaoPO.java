/*
 * Maps a GrupoProgramacaoTO to and from rows of the grupo_programacao table, covering id, code,
 * event id, description, two colors, the excluido and agenda_padrao values, and an order.
 * getMapping writes every field of the wrapped TO, and fill builds a new TO from a cursor row.
 * Both depend on the one grupoProgramacaoTO field and on the names in Mapeamento. The ordem column
 * comes from a separate alter-table statement, not from CREATE.
 */
package br.com.lannevio.evento.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.evento.persistencia.TransferObject;
import br.com.lannevio.evento.persistencia.to.GrupoProgramacaoTO;

public class GrupoProgramacaoPO extends TransferObject {

	private GrupoProgramacaoTO grupoProgramacaoTO;
	
	/**
	 * Leaves the TO null until fill runs; getMapping and getId need it set.
	 */
	public GrupoProgramacaoPO() {
		super();
	}
	
	public GrupoProgramacaoPO(GrupoProgramacaoTO GrupoProgramacaoTO) {
		super();
		this.grupoProgramacaoTO = GrupoProgramacaoTO;
	}

	public ContentValues getMapping() {
		ContentValues ft = new ContentValues();
		// The id is written with the rest; when it is null, SQLite assigns the next key on insert.
		ft.put(Mapeamento.ID, grupoProgramacaoTO.getId());
		ft.put(Mapeamento.CODIGO, grupoProgramacaoTO.getCodigo());
		ft.put(Mapeamento.ID_EVENTO, grupoProgramacaoTO.getIdEvento());
		ft.put(Mapeamento.DESCRICAO, grupoProgramacaoTO.getDescricao());
		ft.put(Mapeamento.COR, grupoProgramacaoTO.getCor());
		ft.put(Mapeamento.COR_TEXTO, grupoProgramacaoTO.getCorTexto());
		ft.put(Mapeamento.EXCLUIDO, grupoProgramacaoTO.getExcluido());
		ft.put(Mapeamento.AGENDA_PADRAO, grupoProgramacaoTO.getAgendaPadrao());
		ft.put(Mapeamento.ORDEM, grupoProgramacaoTO.getOrdem());
		return ft;
	}

	@Override
	public void fill(Cursor c) {
		grupoProgramacaoTO = new GrupoProgramacaoTO();
		grupoProgramacaoTO.setId(c.getInt(c
				.getColumnIndex(Mapeamento.ID)));
		grupoProgramacaoTO.setCodigo(c.getString(c
				.getColumnIndex(Mapeamento.CODIGO)));
		grupoProgramacaoTO.setIdEvento(c.getString(c
				.getColumnIndex(Mapeamento.ID_EVENTO)));
		grupoProgramacaoTO.setDescricao(c.getString(c
				.getColumnIndex(Mapeamento.DESCRICAO)));
		grupoProgramacaoTO.setCor(c.getString(c
				.getColumnIndex(Mapeamento.COR)));
		grupoProgramacaoTO.setCorTexto(c.getString(c
				.getColumnIndex(Mapeamento.COR_TEXTO)));
		// excluido and agenda_padrao are text columns and are read back as strings, not numbers.
		grupoProgramacaoTO.setExcluido(c.getString(c
				.getColumnIndex(Mapeamento.EXCLUIDO)));
		grupoProgramacaoTO.setAgendaPadrao(c.getString(c
				.getColumnIndex(Mapeamento.AGENDA_PADRAO)));
		// ordem exists only after ADD_FIELD_ORDEM has run; getColumnIndex returns -1 for an absent
		// column, so that statement must run on a table built from CREATE before fill is used.
		grupoProgramacaoTO.setOrdem(c.getInt(c
				.getColumnIndex(Mapeamento.ORDEM)));
	}

	public String getId() {
		return grupoProgramacaoTO.getId().toString();
	}

	public GrupoProgramacaoTO getGrupoProgramacaoTO() {
		return grupoProgramacaoTO;
	}

	public String getColumnId() {
		return Mapeamento.ID;
	}

	@Override
	public String getColumnOrder() {
		// Returns the description column as this type's order column, not ordem.
		return Mapeamento.DESCRICAO;
	}

	public String getTableName() {
		return Mapeamento.TABLE;
	}
	
	public interface Mapeamento {
		static final String TABLE = "grupo_programacao";
		static final String ID = "_id_grupo_programacao";
		/**
		 * The code column here is codigo_grupo_programacao, unlike the plain codigo used by the
		 * other tables.
		 */
		static final String CODIGO = "codigo_grupo_programacao";
		static final String ID_EVENTO = "id_evento";
		static final String DESCRICAO = "descricao";
		static final String COR_TEXTO = "cor_texto";
		static final String EXCLUIDO = "excluido";
		static final String AGENDA_PADRAO = "agenda_padrao";
		static final String COR = "cor";
		static final String ORDEM = "ordem";

		static final String CREATE = "create table " + TABLE + " ("
				+ ID + " integer primary key autoincrement, "
				+ CODIGO + " text, "
				+ ID_EVENTO + " text, "
				+ DESCRICAO + " text,"
				+ COR_TEXTO + " text,"
				+ EXCLUIDO + " text,"
				+ AGENDA_PADRAO + " text,"
				+ COR + " text" + ");";

		static final String ADD_FIELD_ORDEM = "alter table " + Mapeamento.TABLE + " add column " + ORDEM + " integer;";
	}
}
