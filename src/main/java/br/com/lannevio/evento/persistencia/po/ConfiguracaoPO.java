/*
 * Stores the app configuration as a JSON text row keyed by an integer version, mapped to and from
 * the configuracao table in the same way ConfiguracaoEventoPO handles its own table.
 */
package br.com.lannevio.evento.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.evento.persistencia.TransferObject;

/**
 * Contém um objeto JSON com as configurações do app.
 * 
 */
public class ConfiguracaoPO extends TransferObject {

	private int versao;
	private String json;

	public ConfiguracaoPO() {
	}

	public ConfiguracaoPO(int versao, String json) {
		this.versao = versao;
		this.json = json;
	}

	@Override
	public ContentValues getMapping() {
		ContentValues cv = new ContentValues();
		cv.put(Mapeamento.ID, versao);
		cv.put(Mapeamento.JSON, json);
		return cv;
	}

	@Override
	public void fill(Cursor cursor) {
		// fill overwrites both fields of this object in place rather than building a new one,
		// reading the row the cursor is on.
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
		// The version key is also the ordering column, so sorting follows version numbers from the
		// seeded 0 onward.
		return Mapeamento.ID;
	}

	@Override
	public String getTableName() {
		return Mapeamento.TABLE;
	}

	public interface Mapeamento {

		String TABLE = "configuracao";
		String ID = "id_configuracao";
		String JSON = "json";

		String CREATE = "create table " + TABLE + " (" + ID
				+ " integer primary key, " + JSON + " text);";

		String INSERT = "insert into " + TABLE + " (" + ID + "," + JSON
				+ ")values (0, '{}');";

	}
}
