/*
 * Manages menu rows that are split by tipo, so each lookup, list and delete here is scoped to one
 * modalidade value. Single lookups use the base findFirst. Listing and deleting open the shared
 * database through DatabaseManager and release it in a finally block.
 */
package br.com.lannevio.evento.persistencia.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.lannevio.evento.persistencia.DAO;
import br.com.lannevio.evento.persistencia.DatabaseManager;
import br.com.lannevio.evento.persistencia.po.MenuPO;

import java.util.ArrayList;
import java.util.List;

public class MenuDAO extends DAO<MenuPO> {

	public MenuDAO(Context context) {
		super(context, MenuPO.class);
	}

	/**
	 * Both id_evento_menu and tipo must match, and the modalidade is bound as a string; for
	 * example, key "7" with modalidade 2 binds "7" and "2".
	 */
	public MenuPO findByChaveExterna(String chaveExterna, Integer modalidade) {
		return findFirst("id_evento_menu=? and tipo=?", chaveExterna, String.valueOf(modalidade));
	}

	/**
	 * Matches on tipo and the functionality id column, with both integers bound as strings.
	 */
	public MenuPO findByFuncionalidade(Integer modalidade, Integer idFuncionalidade) {
		return findFirst("tipo = ? and id_funcionaliadde = ? ", String.valueOf(modalidade), String.valueOf(idFuncionalidade));
	}

	/**
	 * Deletes the menu rows of one tipo and keeps the other tipo's rows.
	 */
	public void removeAll(Integer modalidade) {
		SQLiteDatabase db = null;
		try {
			db = DatabaseManager.getInstance(context).openDatabase();
			db.delete("menu", "tipo = ?", new String[] {String.valueOf(modalidade)});
		} finally {
			if ((db != null) && (db.isOpen())) {
				DatabaseManager.getInstance(context).closeDatabase();
			}
		}
	}

	/**
	 * Overloads the base findAll with a tipo filter. Rows come back in query order, and the list
	 * is empty when none match.
	 */
	public List<MenuPO> findAll(Integer modalidade) {
		
		StringBuilder nativeSql = new StringBuilder()
		.append(" select * from ").append("menu")
		.append(" where ").append("tipo").append(" = ?");

		List<MenuPO> result = new ArrayList<MenuPO>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = DatabaseManager.getInstance(context).openDatabase();
			// Binds the modalidade as its decimal string, so 1 becomes "1".
			cursor = db.rawQuery(nativeSql.toString(), new String[] {String.valueOf(modalidade) });
			
			while (cursor.moveToNext()) {
				MenuPO menuPO = new MenuPO();
				menuPO.fill(cursor);
				result.add(menuPO);
			}
			
			if (cursor != null) {
				cursor.close();
			}
		} finally {
			if ((db != null) && (db.isOpen())) {
				DatabaseManager.getInstance(context).closeDatabase();
			}
		}

		return result;
	}
}
