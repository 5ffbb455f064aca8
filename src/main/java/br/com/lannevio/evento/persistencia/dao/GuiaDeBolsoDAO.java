/*
 * Looks up pocket-guide rows by external code, or lists those of one event, through the base DAO's
 * findFirst and findBy.
 */
package br.com.lannevio.evento.persistencia.dao;

import android.content.Context;

import br.com.lannevio.evento.persistencia.DAO;
import br.com.lannevio.evento.persistencia.po.GuiaDeBolsoPO;

import java.util.List;

public class GuiaDeBolsoDAO extends DAO<GuiaDeBolsoPO> {

	public GuiaDeBolsoDAO(Context context) {
		super(context, GuiaDeBolsoPO.class);
	}

	public GuiaDeBolsoPO findByChaveExterna(String chaveExterna) {
		return findFirst("codigo=?", chaveExterna);
	}

	/**
	 * Matches the given string against the id_evento column.
	 */
	public List<GuiaDeBolsoPO> findByEvento(String evento) {
		return findBy("id_evento=?", evento);
	}

}
