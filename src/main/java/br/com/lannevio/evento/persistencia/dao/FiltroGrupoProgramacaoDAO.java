/*
 * Builds the list of programme-group filters by joining filtro_grupo_programacao with
 * grupo_programacao, so that each filter carries its group's data. The overridden findAll runs
 * this join ordered by group description, while findAll2 keeps the base class's plain read of the
 * table.
 */
package br.com.lannevio.evento.persistencia.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.lannevio.evento.persistencia.DAO;
import br.com.lannevio.evento.persistencia.DatabaseManager;
import br.com.lannevio.evento.persistencia.po.FiltroGrupoProgramacaoPO;
import br.com.lannevio.evento.persistencia.po.GrupoProgramacaoPO;

import java.util.ArrayList;
import java.util.List;

public class FiltroGrupoProgramacaoDAO extends DAO<FiltroGrupoProgramacaoPO> {

	public FiltroGrupoProgramacaoDAO(Context context) {
		super(context, FiltroGrupoProgramacaoPO.class);
	}

	/**
	 * Reaches the inherited findAll, which the override below hides.
	 */
	public List<FiltroGrupoProgramacaoPO> findAll2() {
		return super.findAll();
	}

	/**
	 * Returns one filter per joined row, sorted by g.descricao; the inner join drops filter rows
	 * that have no matching group.
	 */
	@Override
	public List<FiltroGrupoProgramacaoPO> findAll() {
		StringBuilder nativeSql = new StringBuilder()
				.append(" select * from ").append("filtro_grupo_programacao")
				.append(" f, ").append("grupo_programacao").append(" g ")
				.append(" where f.").append("codigo").append(" = g.").append("codigo_grupo_programacao")
				.append(" order by g.").append("descricao");

		List<FiltroGrupoProgramacaoPO> result = new ArrayList<FiltroGrupoProgramacaoPO>();

		DatabaseManager instance = DatabaseManager.getInstance(context);
		SQLiteDatabase db = instance.openDatabase();
		Cursor cursor = db.rawQuery(nativeSql.toString(), null);

		while (cursor.moveToNext()) {
			// Each joined row is read as a GrupoProgramacaoPO, and the filter is built from that
			// group's TO alone.
			GrupoProgramacaoPO grupoProgramacaoPO = new GrupoProgramacaoPO();
			grupoProgramacaoPO.fill(cursor);

			FiltroGrupoProgramacaoPO filtroGrupoProgramacaoPO = new FiltroGrupoProgramacaoPO(grupoProgramacaoPO.getGrupoProgramacaoTO());
			result.add(filtroGrupoProgramacaoPO);
		}

		if (cursor != null) {
			cursor.close();
			instance.closeDatabase();
		}

		return result;
	}
}
