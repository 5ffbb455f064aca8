/*
 * Looks up map rows through the generic DAO, matching the external key against the codigo column.
 */
package br.com.lannevio.evento.persistencia.dao;

import android.content.Context;

import br.com.lannevio.evento.persistencia.DAO;
import br.com.lannevio.evento.persistencia.po.MapaPO;

public class MapaDAO extends DAO<MapaPO> {

	public MapaDAO(Context context) {
		super(context, MapaPO.class);
	}

	public MapaPO findByChaveExterna(String chaveExterna) {
		return findFirst("codigo=?", chaveExterna);
	}

}
