/*
 * A generic DAO bound to SubmitRequestPO, adding no queries of its own.
 */
package br.com.lannevio.evento.gcm;

import android.content.Context;

import br.com.lannevio.evento.persistencia.DAO;

public class SubmitRequestDAO extends DAO<SubmitRequestPO> {

	public SubmitRequestDAO(Context context) {
		super(context, SubmitRequestPO.class);
	}

}
