/*
 * Base type for persisted records: each subclass names its table and id column, turns its fields
 * into ContentValues with getMapping, and reloads them from a Cursor with fill. The TYPE_
 * constants are padded SQL type fragments for building create statements.
 */
package br.com.lannevio.evento.persistencia;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

public abstract class TransferObject implements Serializable {
	public static final String TYPE_TEXT = " text ";
	public static final String TYPE_PRIMARY_KEY = " integer primary key autoincrement ";
	public static final String TYPE_INTEGER = " integer ";
	public static final String TYPE_NUMERIC = " numeric ";
	public static final String TYPE_BOOLEAN = " boolean ";

	public abstract String getTableName();

	public abstract String getColumnId();

	public String getColumnOrder() {
		return null;
	}

	public abstract String getId();

	public abstract ContentValues getMapping();

	public abstract void fill(final Cursor c);
}
