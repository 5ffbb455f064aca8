package br.com.lannevio.evento.persistencia;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Shares one writable SQLiteDatabase over DatabaseHelper among every DAO and thread. Opens are
 * counted: each openDatabase must be paired with a closeDatabase, and the database is closed only
 * when the last holder releases it, so nested opens keep the outer handle usable.
 */
public class DatabaseManager {

	private static DatabaseManager instance;

	private final DatabaseHelper databaseHelper;
	private SQLiteDatabase database;
	private int contadorAberturas;

	private DatabaseManager(Context context) {
		databaseHelper = new DatabaseHelper(context);
	}

	public static synchronized DatabaseManager getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseManager(context.getApplicationContext());
		}
		return instance;
	}

	public synchronized SQLiteDatabase openDatabase() {
		if (contadorAberturas == 0 || database == null || !database.isOpen()) {
			database = databaseHelper.getWritableDatabase();
		}
		contadorAberturas++;
		return database;
	}

	public synchronized void closeDatabase() {
		if (contadorAberturas > 0) {
			contadorAberturas--;
		}
		if (contadorAberturas == 0 && database != null && database.isOpen()) {
			database.close();
		}
	}
}
