/*
 * Stores the event configuration as a JSON text row keyed by an integer version, and maps it to
 * and from the configuracao_evento table for the generic DAO layer.
 */
package br.com.lannevio.evento.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.evento.persistencia.TransferObject;

/**
 * Contém um objeto JSON com as configurações do evento.
 * 
 */
public class ConfiguracaoEventoPO extends TransferObject {

	private int versao;
	private String json;

	public ConfiguracaoEventoPO() {
	}

	public ConfiguracaoEventoPO(int versao, String json) {
		this.versao = versao;
		this.json = json;
	}

	@Override
	public ContentValues getMapping() {
		ContentValues cv = new ContentValues();
		// The version is written as the primary key, so each version is a distinct row.
		cv.put(Mapeamento.ID, versao);
		cv.put(Mapeamento.JSON, json);
		return cv;
	}

	@Override
	public void fill(Cursor cursor) {
		this.versao = cursor.getInt(cursor.getColumnIndex(Mapeamento.ID));
		this.json = cursor.getString(cursor.getColumnIndex(Mapeamento.JSON));
	}

	@Override
	public String getId() {
		return String.valueOf(versao);
	}

	public int getVersao() {
		return versao;
	}

	public String getJson() {
		return json;
	}

	@Override
	public String getColumnId() {
		return Mapeamento.ID;
	}

	@Override
	public String getColumnOrder() {
		return Mapeamento.ID;
	}

	@Override
	public String getTableName() {
		return Mapeamento.TABLE;
	}

	public interface Mapeamento {

		String TABLE = "configuracao_evento";
		String ID = "id_configuracao_evento";
		String JSON = "json";

		String CREATE = "create table " + TABLE + " (" + ID
				+ " integer primary key, " + JSON + " text);";

		/**
		 * Seeds version 0 with the JSON text {}, so a configuration row exists before any other is
		 * saved.
		 */
		String INSERT = "insert into " + TABLE + " (" + ID + "," + JSON
				+ ")values (0, '{}');";

	}
}
