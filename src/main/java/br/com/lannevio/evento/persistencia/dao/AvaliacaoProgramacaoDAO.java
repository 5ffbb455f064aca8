/*
 * Reads programme evaluation rows through the generic DAO base and adds one hand-written query
 * that filters by event, programme and visitor. Lookups by external key go through the inherited
 * findFirst. The custom query opens the shared database from DatabaseManager, maps each cursor row
 * into a new PO with fill, and releases the database in a finally block.
 */
package br.com.lannevio.evento.persistencia.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.lannevio.evento.persistencia.DAO;
import br.com.lannevio.evento.persistencia.DatabaseManager;
import br.com.lannevio.evento.persistencia.po.AvaliacaoProgramacaoPO;

import java.util.ArrayList;
import java.util.List;

public class AvaliacaoProgramacaoDAO extends DAO<AvaliacaoProgramacaoPO> {

	public AvaliacaoProgramacaoDAO(Context context) {
		super(context, AvaliacaoProgramacaoPO.class);
	}

	/**
	 * Matches the external key against the id_avaliacao_programacao column.
	 */
	public AvaliacaoProgramacaoPO findByChaveExterna(String chaveExterna) {
		return findFirst("id_avaliacao_programacao=?", chaveExterna);
	}
	
	/**
	 * Returns every row matching all three ids, in the order the query yields them, or an empty
	 * list when none match.
	 */
	public List<AvaliacaoProgramacaoPO> findAvaliacaoAtual(String evento, String programacao, String visitante) {
		
		StringBuilder nativeSql = new StringBuilder()
			.append(" select * from ").append("avaliacao_programacao")
			.append(" where ").append("id_evento").append(" = ? and ")
							  .append("id_programacao").append(" = ? and ")
							  .append("id_visitante").append(" = ? ");
		
		List<AvaliacaoProgramacaoPO> result = new ArrayList<AvaliacaoProgramacaoPO>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = DatabaseManager.getInstance(context).openDatabase();
			// The three arguments bind to the placeholders in order: evento, programacao, then
			// visitante.
			cursor = db.rawQuery(nativeSql.toString(), new String[] {evento, programacao, visitante });
			
			while (cursor.moveToNext()) {
				AvaliacaoProgramacaoPO avaliacaoProgramacaoPO = new AvaliacaoProgramacaoPO();
				avaliacaoProgramacaoPO.fill(cursor);
				result.add(avaliacaoProgramacaoPO);
			}
			
			if (cursor != null) {
				cursor.close();
			}
		} finally {
			// Release goes through the same DatabaseManager that opened the database, so each
			// openDatabase is paired with a closeDatabase.
			if ((db != null) && (db.isOpen())) {
				DatabaseManager.getInstance(context).closeDatabase();
			}
		}

		return result;
	}
}
