/*
 * Converts between one link row of the visitante_grupo_programacao table and a
 * VisitanteGrupoProgramacaoTO. getMapping turns the held TO into ContentValues for writing, and
 * fill replaces the held TO with one built from a cursor's current row. The nested Mapeamento
 * interface holds the table name, the column names and the CREATE statement, and both directions
 * use it so the names stay in step. An instance made with the no-argument constructor holds no TO,
 * so fill or the other constructor must run before getMapping or getId.
 */
package br.com.lannevio.evento.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.evento.persistencia.TransferObject;
import br.com.lannevio.evento.persistencia.to.VisitanteGrupoProgramacaoTO;

public class VisitanteGrupoProgramacaoPO extends TransferObject {

	private VisitanteGrupoProgramacaoTO visitanteGrupoProgramacaoTO;

	public VisitanteGrupoProgramacaoPO() {
		super();
	}

	public VisitanteGrupoProgramacaoPO(VisitanteGrupoProgramacaoTO visitanteGrupoProgramacaoTO) {
		this.visitanteGrupoProgramacaoTO = visitanteGrupoProgramacaoTO;
	}

	@Override
	public ContentValues getMapping() {
		// The key column is not put here, so on insert SQLite's autoincrement assigns it; only the
		// three other id columns are written, all as text.
		ContentValues cv = new ContentValues();

		cv.put(Mapeamento.ID_EVENTO, this.visitanteGrupoProgramacaoTO.getIdEvento());
		cv.put(Mapeamento.ID_VISITANTE, this.visitanteGrupoProgramacaoTO.getIdVisitante());
		cv.put(Mapeamento.ID_GRUPO_PROGRAMACAO, this.visitanteGrupoProgramacaoTO.getIdGrupoProgramacao());
		
		return cv;
	}

	@Override
	public void fill(Cursor cursor) {

		this.visitanteGrupoProgramacaoTO = new VisitanteGrupoProgramacaoTO();
		// The key is read through getColumnId and kept as a string, although the CREATE statement
		// declares the column integer.
		this.visitanteGrupoProgramacaoTO.setId(cursor.getString(cursor.getColumnIndex(getColumnId())));
		this.visitanteGrupoProgramacaoTO.setIdEvento(cursor.getString(cursor.getColumnIndex(Mapeamento.ID_EVENTO)));
		this.visitanteGrupoProgramacaoTO.setIdVisitante(cursor.getString(cursor.getColumnIndex(Mapeamento.ID_VISITANTE)));
		this.visitanteGrupoProgramacaoTO.setIdGrupoProgramacao(cursor.getString(cursor.getColumnIndex(Mapeamento.ID_GRUPO_PROGRAMACAO)));

	}

	@Override
	public String getId() {
		// Needs the TO's id to be set, as fill does, because toString is called on it directly.
		return this.visitanteGrupoProgramacaoTO.getId().toString();
	}

	public VisitanteGrupoProgramacaoTO getVisitanteGrupoProgramacaoTO() {
		return this.visitanteGrupoProgramacaoTO;
	}
	
	@Override
	public String getColumnId() {
		return Mapeamento.ID__VISITANTE_GRUPO_PROGRAMACAO;
	}

	@Override
	public String getTableName() {
		return Mapeamento.TABLE;
	}

	public interface Mapeamento {

		public static final String TABLE = "visitante_grupo_programacao";
		public static final String ID__VISITANTE_GRUPO_PROGRAMACAO = "_id_visitante_grupo_programacao";
		public static final String ID_EVENTO = "id_evento";
		public static final String ID_VISITANTE = "id_visitante";
		public static final String ID_GRUPO_PROGRAMACAO = "id_grupo_programacao";
		/**
		 * Only the key is an integer autoincrement column; the event, visitor and
		 * group-programming ids are stored as text.
		 */
		public static final String CREATE = new StringBuilder("create table ")

		.append(TABLE).append(" (").append(ID__VISITANTE_GRUPO_PROGRAMACAO).append(" integer primary key autoincrement ").append(", ").append(ID_EVENTO)
				.append(" text ").append(", ").append(ID_VISITANTE).append(" text ").append(", ").append(ID_GRUPO_PROGRAMACAO).append(" text ")
				.append(");").toString();
	}

}
