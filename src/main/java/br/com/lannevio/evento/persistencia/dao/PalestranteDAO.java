/*
 * Reads speaker rows. External-key lookups and favourites use the base DAO helpers, while the two
 * programme-related lists run raw SQL scoped to the event selected in EventoPrefs. Those queries
 * join or filter through palestrante_programacao, map each cursor row into a new PalestrantePO
 * with fill, and release the database and cursor in finally blocks.
 */
package br.com.lannevio.evento.persistencia.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.persistencia.DAO;
import br.com.lannevio.evento.persistencia.DatabaseManager;
import br.com.lannevio.evento.persistencia.po.PalestrantePO;
import br.com.lannevio.evento.persistencia.to.ProgramacaoTO;

import java.util.ArrayList;
import java.util.List;

public class PalestranteDAO extends DAO<PalestrantePO> {

	public PalestranteDAO(Context context) {
		super(context, PalestrantePO.class);
	}

	public PalestrantePO findByChaveExterna(String chaveExterna) {
		return findFirst("codigo=?", chaveExterna);
	}

	/**
	 * Returns only speakers whose favorito column equals "1".
	 */
	public List<PalestrantePO> findFavoritos() {
		return findBy("favorito=?", "1");
	}

	/**
	 * Lists speakers linked to the programme through palestrante_programacao.codigo_palestra,
	 * restricted to the current event. distinct removes duplicates caused by several link rows,
	 * and ordering by miniatura descending puts null values last in SQLite.
	 */
	public List<PalestrantePO> findByProgramacao(ProgramacaoTO programacao) {

		List<PalestrantePO> result = new ArrayList<PalestrantePO>();

		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = DatabaseManager.getInstance(context).openDatabase();
			cursor = db.rawQuery
					("select distinct pls.* from palestrante pls, palestrante_programacao j where j.codigo_palestrante = pls.codigo and j.codigo_palestra=? "
							+ " and pls.id_evento = ?"
							+ " order by pls.miniatura desc" .toString(), new String[] { programacao.getCodigo(), EventoPrefs.getEvento(context).getCodigo()});

			while (cursor.moveToNext()) {
				PalestrantePO palestrantePO = new PalestrantePO();
				palestrantePO.fill(cursor);
				result.add(palestrantePO);
			}

		} finally {
			if ((db != null) && (db.isOpen())) {
				DatabaseManager.getInstance(context).closeDatabase();
			}
			if ((cursor != null) && (!cursor.isClosed())) {
				cursor.close();
			}
		}

		return result;
	}

	/**
	 * Lists current-event speakers that appear at least once as codigo_palestrante in
	 * palestrante_programacao. The subquery is correlated on pls.codigo, so a speaker with no link
	 * rows is excluded.
	 */
	public List<PalestrantePO> findPalestranteComProgramacao() {
		List<PalestrantePO> result = new ArrayList<PalestrantePO>();

		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = DatabaseManager.getInstance(context).openDatabase();
			cursor = db.rawQuery
					("select distinct pls.* "
							+ "from palestrante pls "
							+ "where pls.codigo in ( select codigo_palestrante from palestrante_programacao where codigo_palestrante = pls.codigo) "
							+ "and pls.id_evento = ?"
							.toString(), new String[] { EventoPrefs.getEvento(context).getCodigo()});

			while (cursor.moveToNext()) {
				PalestrantePO palestrantePO = new PalestrantePO();
				palestrantePO.fill(cursor);
				result.add(palestrantePO);
			}

		} finally {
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
