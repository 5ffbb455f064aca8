/*
 * Maps a SubmitRequestTO to and from submit_request rows for the generic DAO. The TO holds a URL,
 * its params and an inclusion time. getMapping and fill convert in each direction and store the
 * inclusion Date as epoch milliseconds in an integer column. The other overrides give the DAO the
 * table name and key column.
 */
package br.com.lannevio.evento.gcm;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.evento.persistencia.TransferObject;

import java.util.Date;

public class SubmitRequestPO extends TransferObject {

	private SubmitRequestTO submitRequestTO;

	public SubmitRequestPO() {
	}

	public SubmitRequestPO(SubmitRequestTO submitRequestTO) {
		this.submitRequestTO = submitRequestTO;
	}

	@Override
	public ContentValues getMapping() {
		ContentValues values = new ContentValues();

		values.put(Mapeamento.ID, submitRequestTO.getId());
		values.put(Mapeamento.URL, submitRequestTO.getUrl());
		values.put(Mapeamento.PARAMS, submitRequestTO.getParams());
		// Without a date, the column is left out of the values rather than set. An insert then
		// stores NULL, and an update keeps the old value.
		if (submitRequestTO.getDtInclusao() != null)
			values.put(Mapeamento.DATA_INCLUSAO, submitRequestTO.getDtInclusao().getTime());

		return values;
	}

	@Override
	public void fill(Cursor cursor) {
		submitRequestTO = new SubmitRequestTO();
		
		submitRequestTO.setId(cursor.getInt(cursor.getColumnIndex(Mapeamento.ID)));
		submitRequestTO.setUrl(cursor.getString(cursor.getColumnIndex(Mapeamento.URL)));
		submitRequestTO.setParams(cursor.getString(cursor.getColumnIndex(Mapeamento.PARAMS)));
		// The isNull check keeps a NULL column from turning into a Date at epoch 0, which getLong
		// would otherwise produce.
		if (!cursor.isNull(cursor.getColumnIndex(Mapeamento.DATA_INCLUSAO)))
			submitRequestTO.setDtInclusao(new Date(cursor.getLong(cursor.getColumnIndex(Mapeamento.DATA_INCLUSAO))));
	}
	
	@Override
	public String getId() {
		if (submitRequestTO.getId() != null) {
			return submitRequestTO.getId().toString();
		} else {
			return null;
		}
	}

	public SubmitRequestTO getSubmitRequestTO() {
		return submitRequestTO;
	}

	public static interface Mapeamento {
		public static final String TABLE = "submit_request";
		public static final String ID = "_id_submit_request";
		public static final String URL = "url";
		public static final String PARAMS = "params";
		public static final String DATA_INCLUSAO = "data_inclusao";

		/**
		 * This expands to "create table submit_request (_id_submit_request integer primary key
		 * autoincrement, url text, params text, data_inclusao integer);".
		 */
		public static final String CREATE = String.format("create table %s (%s integer primary key autoincrement, %s text, %s text, %s integer);",
			TABLE,
			ID,
			URL,
			PARAMS,
			DATA_INCLUSAO);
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
