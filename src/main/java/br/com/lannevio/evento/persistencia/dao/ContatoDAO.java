/*
 * Looks up contact rows by their external code or by the event they belong to, using the inherited
 * findFirst and findBy helpers.
 */
package br.com.lannevio.evento.persistencia.dao;

import android.content.Context;

import br.com.lannevio.evento.persistencia.DAO;
import br.com.lannevio.evento.persistencia.po.ContatoPO;
import br.com.lannevio.evento.persistencia.to.EventoTO;

import java.util.List;

public class ContatoDAO extends DAO<ContatoPO> {

	public ContatoDAO(Context context) {
		super(context, ContatoPO.class);
	}

	public ContatoPO findByChaveExterna(String chaveExterna) {
		return findFirst("codigo_contato=?", chaveExterna);
	}

	/**
	 * Uses the event's codigo as the codigo_evento filter, so eventoTO must not be null.
	 */
	public List<ContatoPO> findByEvento(EventoTO eventoTO) {
		return findBy("codigo_evento=?", eventoTO.getCodigo());
	}
	
}
