/*
 * Gives access to the configuration record by reading all rows and returning the first one.
 */
package br.com.lannevio.evento.persistencia.dao;

import android.content.Context;

import br.com.lannevio.evento.persistencia.DAO;
import br.com.lannevio.evento.persistencia.po.ConfiguracaoPO;

import java.util.List;

public class ConfiguracaoDAO extends DAO<ConfiguracaoPO> {

	public ConfiguracaoDAO(Context context) {
		super(context, ConfiguracaoPO.class);
	}

	/**
	 * Throws IllegalStateException when the table is empty; with several rows, only the first
	 * returned by findAll is used.
	 */
	public ConfiguracaoPO get() {
		List<ConfiguracaoPO> all = findAll();
		if (all.isEmpty()) {
			throw new IllegalStateException("configuracao not found!");
		}
		return all.get(0);
	}

}
