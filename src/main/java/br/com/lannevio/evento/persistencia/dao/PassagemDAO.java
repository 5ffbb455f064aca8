/*
 * Lists passage rows by their tipo_trecho column through the base findBy.
 */
package br.com.lannevio.evento.persistencia.dao;

import android.content.Context;

import br.com.lannevio.evento.persistencia.DAO;
import br.com.lannevio.evento.persistencia.po.PassagemPO;

import java.util.List;

public class PassagemDAO extends DAO<PassagemPO> {

	public PassagemDAO(Context context) {
		super(context, PassagemPO.class);
	}

	/**
	 * Uses tipo_trecho "1", while findVolta below uses "2"; rows with any other value appear in
	 * neither list.
	 */
	public List<PassagemPO> findIda() {
		return findBy("tipo_trecho=?", "1");
	}

	public List<PassagemPO> findVolta() {
		return findBy("tipo_trecho=?", "2");
	}

}
