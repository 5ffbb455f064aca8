/*
 * Maps one sponsor record between a PatrocinadorTO and the "patrocinador" SQLite table. getMapping
 * turns the held TO into ContentValues keyed by the column names in Mapeamento, and fill builds a
 * new TO from the current cursor row using the same names. The no-argument constructor leaves the
 * TO null, so getMapping, getId and getPatrocinadorTO only give data after the TO-taking
 * constructor or a fill call. Rows are ordered by the integer ordem column.
 */
package br.com.lannevio.evento.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.evento.persistencia.TransferObject;
import br.com.lannevio.evento.persistencia.to.PatrocinadorTO;

public class PatrocinadorPO extends TransferObject {

	/**
	 * The single record this object reads and writes; fill replaces it with a new instance instead
	 * of updating the old one, so references obtained earlier from getPatrocinadorTO keep the old
	 * data.
	 */
	private PatrocinadorTO patrocinadorTO;
	
	public PatrocinadorPO() {
		super();
	}

	public PatrocinadorPO(PatrocinadorTO patrocinadorTO) {
		this.patrocinadorTO = patrocinadorTO;
	}
	
	@Override
	public ContentValues getMapping() {
		ContentValues values = new ContentValues();
		// When the TO has no id yet, the value goes in as SQL NULL, and SQLite then assigns a new
		// rowid to the autoincrement primary key on insert.
		values.put(Mapeamento.ID, patrocinadorTO.getId());
		values.put(Mapeamento.CODIGO, patrocinadorTO.getCodigo());
		values.put(Mapeamento.ID_EVENTO, patrocinadorTO.getIdEvento());
		values.put(Mapeamento.NOME, patrocinadorTO.getNome());
		values.put(Mapeamento.TIPO, patrocinadorTO.getTipo());
		values.put(Mapeamento.TELEFONE, patrocinadorTO.getTelefone());
		values.put(Mapeamento.EMAIL, patrocinadorTO.getEmail());
		values.put(Mapeamento.SITE, patrocinadorTO.getSite());
		values.put(Mapeamento.DESCRICAO, patrocinadorTO.getDescricao());
		values.put(Mapeamento.SLOGAN, patrocinadorTO.getSlogan());
		values.put(Mapeamento.LOGO, patrocinadorTO.getLogo());
		values.put(Mapeamento.BANNER, patrocinadorTO.getBanner());
		values.put(Mapeamento.MAPA, patrocinadorTO.getMapa());
		values.put(Mapeamento.ORDEM, patrocinadorTO.getOrdem());
		values.put(Mapeamento.CODIGO_GRUPO_PATROCINADOR, patrocinadorTO.getCdGrupoPatrocinador());
		// The TO keeps checked as a String while the column is an integer, so it must hold a
		// decimal number: "1" is stored as 1, while null or non-numeric text makes parseInt throw
		// NumberFormatException and no values are returned.
		values.put(Mapeamento.CHECKED, Integer.parseInt(patrocinadorTO.getChecked()));
		values.put(Mapeamento.DIFERENCIADO, patrocinadorTO.getDiferenciado());
		return values;
	}

	@Override
	public void fill(Cursor c) {
		// Each column index is looked up by name, so the cursor must be positioned on a row and
		// must select every Mapeamento column; getColumnIndex returns -1 for a column the query
		// did not include.
		patrocinadorTO = new PatrocinadorTO();
		patrocinadorTO.setId(c.getInt(c.getColumnIndex(Mapeamento.ID)));
		patrocinadorTO.setCodigo(c.getString(c.getColumnIndex(Mapeamento.CODIGO)));
		patrocinadorTO.setIdEvento(c.getString(c.getColumnIndex(Mapeamento.ID_EVENTO)));
		patrocinadorTO.setNome(c.getString(c.getColumnIndex(Mapeamento.NOME)));
		patrocinadorTO.setTipo(c.getInt(c.getColumnIndex(Mapeamento.TIPO)));
		patrocinadorTO.setTelefone(c.getString(c.getColumnIndex(Mapeamento.TELEFONE)));
		patrocinadorTO.setEmail(c.getString(c.getColumnIndex(Mapeamento.EMAIL)));
		patrocinadorTO.setSite(c.getString(c.getColumnIndex(Mapeamento.SITE)));
		patrocinadorTO.setDescricao(c.getString(c.getColumnIndex(Mapeamento.DESCRICAO)));
		patrocinadorTO.setSlogan(c.getString(c.getColumnIndex(Mapeamento.SLOGAN)));
		patrocinadorTO.setLogo(c.getString(c.getColumnIndex(Mapeamento.LOGO)));
		patrocinadorTO.setBanner(c.getString(c.getColumnIndex(Mapeamento.BANNER)));
		patrocinadorTO.setMapa(c.getString(c.getColumnIndex(Mapeamento.MAPA)));
		patrocinadorTO.setOrdem(c.getInt(c.getColumnIndex(Mapeamento.ORDEM)));
		patrocinadorTO.setCdGrupoPatrocinador(c.getString(c.getColumnIndex(Mapeamento.CODIGO_GRUPO_PATROCINADOR)));
		// Reverses the parse in getMapping, so only canonical numbers round-trip: "1" comes back
		// as "1", but "01" is stored as 1 and comes back as "1".
		patrocinadorTO.setChecked(Integer.toString(c.getInt(c.getColumnIndex(Mapeamento.CHECKED))));
		patrocinadorTO.setDiferenciado(c.getInt(c.getColumnIndex(Mapeamento.DIFERENCIADO)));
	}

	@Override
	public String getId() {
		// Needs a TO with a non-null id; the number is rendered in decimal, so an id of 7 gives
		// "7".
		return this.patrocinadorTO.getId().toString();
	}

	@Override
	public String getTableName() {
		return Mapeamento.TABLE;
	}
	
	public PatrocinadorTO getPatrocinadorTO() {
		return this.patrocinadorTO;
	}

	@Override
	public String getColumnId() {
		return Mapeamento.ID;
	}
	
	@Override
	public String getColumnOrder() {
		// ordem is declared integer, so the order is numeric and 2 sorts before 10.
		return Mapeamento.ORDEM;
	}

	public interface Mapeamento {
		
		static final String ID = "_id_patrocinador";
		static final String CODIGO = "codigo";
		static final String ID_EVENTO = "id_evento";
		static final String NOME = "nome";
		static final String TIPO = "tipo";
		static final String TELEFONE = "telefone";
		static final String EMAIL = "email";
		static final String SITE = "site";
		static final String DESCRICAO = "descricao";
		static final String SLOGAN = "slogan";
		static final String LOGO = "logo";
		static final String BANNER = "banner";
		static final String MAPA = "mapa";
		static final String ORDEM = "ordem";
		static final String CODIGO_GRUPO_PATROCINADOR = "codigo_grupo_patrocinador";
		static final String TABLE = "patrocinador";
		static final String CHECKED = "checked";
		static final String DIFERENCIADO = "diferenciado";
		
		/**
		 * Each %s is filled by position, so the argument list after TABLE and ID must follow the
		 * same order as the type placeholders. tipo, ordem, checked and diferenciado are integer
		 * columns and the rest are text. Adding a column means adding a placeholder and an
		 * argument here plus matching lines in getMapping and fill.
		 */
		static final String CREATE = String.format("create table %s (%s integer primary key autoincrement," +
				" %s text, %s text, %s text, %s integer, %s text, %s text, %s text, %s text,%s text, %s text, %s text, %s text, %s integer, %s text, %s integer, %s integer );", 
				TABLE, ID, CODIGO, ID_EVENTO, NOME, TIPO, TELEFONE, EMAIL, SITE, DESCRICAO, SLOGAN, LOGO, BANNER, MAPA, ORDEM, CODIGO_GRUPO_PATROCINADOR, CHECKED, DIFERENCIADO);
	}
}
