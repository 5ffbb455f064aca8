/*
 * Looks up sponsor-group rows through the base DAO, adding only a lookup that matches the external
 * key against codigo.
 */
package br.com.lannevio.evento.persistencia.dao;

import android.content.Context;

import br.com.lannevio.evento.persistencia.DAO;
import br.com.lannevio.evento.persistencia.po.GrupoPatrocinadorPO;

public class GrupoPatrocinadorDAO extends DAO<GrupoPatrocinadorPO> {

	public GrupoPatrocinadorDAO(Context context) {
		super(context, GrupoPatrocinadorPO.class);
	}

	public GrupoPatrocinadorPO findByChaveExterna(String chaveExterna) {
		return findFirst("codigo=?", chaveExterna);
	}

}
