/*
 * Looks up inbox messages by code and clears the new-message flag in bulk with a direct SQL
 * update.
 */
package br.com.lannevio.evento.persistencia.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import br.com.lannevio.evento.persistencia.DAO;
import br.com.lannevio.evento.persistencia.DatabaseManager;
import br.com.lannevio.evento.persistencia.po.InboxPO;

public class InboxDAO extends DAO<InboxPO> {

	public InboxDAO(Context context) {
		super(context, InboxPO.class);
	}

	public InboxPO findByChaveExterna(String chaveExterna) {
		return findFirst("codigo=?", chaveExterna);
	}

	/**
	 * Sets fg_nova to 0 on every row of the inbox table, with no filter by event or message. The
	 * database is released in finally even when execSQL throws.
	 */
	public void markAllAsRead() {
		StringBuilder nativeSql = new StringBuilder()
				.append("update ").append("inbox")
				.append(" set ").append("fg_nova").append(" = 0");
	
		SQLiteDatabase db = null;
		try {
			db = DatabaseManager.getInstance(context).openDatabase();
			db.execSQL(nativeSql.toString());
		} finally {
			if ((db != null) && (db.isOpen())) {
				DatabaseManager.getInstance(context).closeDatabase();
			}
		}
	}

}
