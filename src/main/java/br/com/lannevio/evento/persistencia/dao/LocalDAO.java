/*
 * Looks up venue rows through the base DAO, matching the external key against the id_local column.
 */
package br.com.lannevio.evento.persistencia.dao;

import android.content.Context;

import br.com.lannevio.evento.persistencia.DAO;
import br.com.lannevio.evento.persistencia.po.LocalPO;

public class LocalDAO extends DAO<LocalPO> {

	public LocalDAO(Context context) {
		super(context, LocalPO.class);
	}

	public LocalPO findByChaveExterna(String chaveExterna) {
		return findFirst("id_local=?", chaveExterna);
	}

}
