/*
 * Looks up location rows through the generic DAO, with a single lookup that matches the external
 * key against codigo.
 */
package br.com.lannevio.evento.persistencia.dao;

import android.content.Context;

import br.com.lannevio.evento.persistencia.DAO;
import br.com.lannevio.evento.persistencia.po.LocalizacaoPO;

public class LocalizacaoDAO extends DAO<LocalizacaoPO> {

	public LocalizacaoDAO(Context context) {
		super(context, LocalizacaoPO.class);
	}

	public LocalizacaoPO findByChaveExterna(String chaveExterna) {
		return findFirst("codigo=?", chaveExterna);
	}

}
