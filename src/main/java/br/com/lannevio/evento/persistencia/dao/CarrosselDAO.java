/*
 * Queries carousel rows through the generic DAO's findBy and findFirst helpers, filtering by
 * validity window, external code or event.
 */
package br.com.lannevio.evento.persistencia.dao;

import android.content.Context;

import br.com.lannevio.evento.persistencia.DAO;
import br.com.lannevio.evento.persistencia.po.CarrosselPO;

import java.util.Date;
import java.util.List;

public class CarrosselDAO extends DAO<CarrosselPO> {

	public CarrosselDAO(Context context) {
		super(context, CarrosselPO.class);
	}

	/**
	 * Keeps rows whose dataInicio/dataFim window contains the current time, and treats a null
	 * bound as open. The current time in epoch milliseconds is bound to both placeholders; for
	 * example, with now = 1000, a row with dataInicio 500 and dataFim null matches.
	 */
	public List<CarrosselPO> findByValidade() {
		String d = String.valueOf(new Date().getTime());
		StringBuilder params = new StringBuilder()
				.append("(")
				.append("dataInicio").append(" is null")
				.append(" or ")
				.append("dataInicio").append(" <= ? ")
				.append(") and ( ")
				.append("dataFim").append(" is null")
				.append(" or ")
				.append("dataFim").append(" >= ")
				.append("? )");
		
		return findBy(params.toString(), d, d);
	}
	
	public CarrosselPO findByChaveExterna(String chaveExterna) {
		return findFirst("codigo=?", chaveExterna);
	}

	public List<CarrosselPO> findByEvento(String evento) {
		return findBy("id_evento=?", evento);
	}
	
}
