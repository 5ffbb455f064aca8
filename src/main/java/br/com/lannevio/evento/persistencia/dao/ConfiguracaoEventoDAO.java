/*
 * Gives access to the event configuration record, taken as the first row that findAll returns.
 */
package br.com.lannevio.evento.persistencia.dao;

import android.content.Context;

import br.com.lannevio.evento.persistencia.DAO;
import br.com.lannevio.evento.persistencia.po.ConfiguracaoEventoPO;

import java.util.List;

public class ConfiguracaoEventoDAO extends DAO<ConfiguracaoEventoPO> {

	public ConfiguracaoEventoDAO(Context context) {
		super(context, ConfiguracaoEventoPO.class);
	}
	
	/**
	 * Callers get an IllegalStateException instead of null when no row exists, and any rows past
	 * the first are ignored.
	 */
	public ConfiguracaoEventoPO get() {
		List<ConfiguracaoEventoPO> all = findAll();
		if (all.isEmpty()) {
			throw new IllegalStateException("configuracao evento not found!");
		}
		
		return all.get(0);
	}

}
