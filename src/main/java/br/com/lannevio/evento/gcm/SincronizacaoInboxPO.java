/*
 * Maps a SincronizacaoInboxTO to and from a sincronizacao_inbox row for the generic DAO layer.
 * getMapping turns the TO into ContentValues for writes, and fill builds a fresh TO from the
 * current cursor row. getId, getColumnId and getTableName tell the DAO which table and key to use.
 */
package br.com.lannevio.evento.gcm;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.evento.persistencia.TransferObject;

public class SincronizacaoInboxPO extends TransferObject {

	private SincronizacaoInboxTO sincronizacaoInboxTO;

	public SincronizacaoInboxPO() {
	}

	public SincronizacaoInboxPO(SincronizacaoInboxTO sincronizacaoInboxTO) {
		this.sincronizacaoInboxTO = sincronizacaoInboxTO;
	}

	@Override
	public ContentValues getMapping() {
		ContentValues values = new ContentValues();

		// A null id is stored as NULL, which SQLite replaces with a new rowid on insert for an
		// integer primary key.
		values.put(Mapeamento.ID, sincronizacaoInboxTO.getId());
		values.put(Mapeamento.ID_EVENTO, sincronizacaoInboxTO.getEvento());
		values.put(Mapeamento.QUANTIDADE_INBOX, sincronizacaoInboxTO.getQuantidadeInbox());

		return values;
	}

	@Override
	public void fill(Cursor cursor) {
		sincronizacaoInboxTO = new SincronizacaoInboxTO();
		
		sincronizacaoInboxTO.setId(cursor.getInt(cursor.getColumnIndex(Mapeamento.ID)));
		sincronizacaoInboxTO.setEvento(cursor.getString(cursor.getColumnIndex(Mapeamento.ID_EVENTO)));
		sincronizacaoInboxTO.setQuantidadeInbox(cursor.getInt(cursor.getColumnIndex(Mapeamento.QUANTIDADE_INBOX)));
	}
	
	@Override
	public String getId() {
		// This is null for a TO that has not yet been saved with an id.
		if (sincronizacaoInboxTO.getId() != null) {
			return sincronizacaoInboxTO.getId().toString();
		} else {
			return null;
		}
	}

	public SincronizacaoInboxTO getSincronizacaoInboxTO() {
		return sincronizacaoInboxTO;
	}

	public static interface Mapeamento {
		public static final String TABLE = "sincronizacao_inbox";
		public static final String ID = "_id";
		public static final String ID_EVENTO = "id_evento";
		public static final String QUANTIDADE_INBOX = "quantidade_inbox";

		/**
		 * This expands to "create table sincronizacao_inbox (_id integer primary key
		 * autoincrement, id_evento text, quantidade_inbox text);".
		 */
		public static final String CREATE = String.format("create table %s (%s integer primary key autoincrement, %s text, %s text);",
				TABLE,
				ID,
				ID_EVENTO,
				QUANTIDADE_INBOX);
	}
	
	@Override
	public String getColumnId() {
		return Mapeamento.ID;
	}

	@Override
	public String getTableName() {
		return Mapeamento.TABLE;
	}

}
