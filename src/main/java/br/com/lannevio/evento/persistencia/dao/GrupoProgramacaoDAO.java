/*
 * Reads programme-group rows. Single lookups by external key or by the default-agenda flag go
 * through findFirst, while findByEvento runs a raw query for the event currently selected in
 * EventoPrefs. Database access goes through the shared DatabaseManager and is released in a
 * finally block.
 */
package br.com.lannevio.evento.persistencia.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.persistencia.DAO;
import br.com.lannevio.evento.persistencia.DatabaseManager;
import br.com.lannevio.evento.persistencia.po.GrupoProgramacaoPO;

import java.util.ArrayList;
import java.util.List;

public class GrupoProgramacaoDAO extends DAO<GrupoProgramacaoPO> {

	public GrupoProgramacaoDAO(Context context) {
		super(context, GrupoProgramacaoPO.class);
	}

	public GrupoProgramacaoPO findByChaveExterna(String chaveExterna) {
		return findFirst("codigo_grupo_programacao=?", chaveExterna);
	}

	/**
	 * Finds the group flagged agenda_padrao = 1 for the given event id.
	 */
	public GrupoProgramacaoPO findByAgendaGeral(String idEvento) {
		return findFirst("agenda_padrao = 1 and id_evento = ?", idEvento);
	}

	/**
	 * Takes no argument: the event comes from EventoPrefs at call time, and groups are returned in
	 * ascending ordem.
	 */
	public List<GrupoProgramacaoPO> findByEvento() {

		StringBuilder nativeSql = new StringBuilder()
				.append("select * from ").append("grupo_programacao")
				.append(" where id_evento = ? ")
				.append(" order by ordem asc");

		List<GrupoProgramacaoPO> result = new ArrayList<GrupoProgramacaoPO>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = DatabaseManager.getInstance(context).openDatabase();
			cursor = db.rawQuery(nativeSql.toString(), new String[] { EventoPrefs.getEvento(context).getCodigo()});
			while (cursor.moveToNext()) {
				GrupoProgramacaoPO grupoProgramacaoPO = new GrupoProgramacaoPO();
				grupoProgramacaoPO.fill(cursor);
				result.add(grupoProgramacaoPO);
			}
		} finally {
			// The finally block runs even when the query or fill throws, so the database is
			// released and the cursor closed on failure too.
			if ((db != null) && (db.isOpen())) {
				DatabaseManager.getInstance(context).closeDatabase();
			}
			if ((cursor != null) && (!cursor.isClosed())) {
				cursor.close();
			}
		}

		return result;
	}

}
