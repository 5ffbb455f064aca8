/*
 * Looks up one VisitanteGrupoProgramacaoPO row by its id_evento and id_visitante columns; the
 * generic DAO base runs the query and maps the row.
 */
package br.com.lannevio.evento.persistencia.dao;

import android.content.Context;

import br.com.lannevio.evento.persistencia.DAO;
import br.com.lannevio.evento.persistencia.po.VisitanteGrupoProgramacaoPO;

public class VisitanteGrupoProgramacaoDAO extends DAO<VisitanteGrupoProgramacaoPO> {

	public VisitanteGrupoProgramacaoDAO(Context c) {
		super(c, VisitanteGrupoProgramacaoPO.class);
	}

	public VisitanteGrupoProgramacaoPO findByCriteria(String idEvento,
			String idVisitante) {
		// The two arguments bind to the placeholders in order, so idEvento must come first;
		// findFirst yields only the first matching row.
		return findFirst("id_evento"
				+ " =? and "
				+ "id_visitante" + " =? ",
				idEvento, idVisitante);
	}
}
