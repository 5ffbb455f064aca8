/*
 * Reads and removes link rows tied to a programme. Lookups use the base DAO helpers, and the
 * delete goes straight to the links table through DatabaseManager, which is released in a finally
 * block.
 */
package br.com.lannevio.evento.persistencia.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import br.com.lannevio.evento.persistencia.DAO;
import br.com.lannevio.evento.persistencia.DatabaseManager;
import br.com.lannevio.evento.persistencia.po.LinkPO;
import br.com.lannevio.evento.persistencia.to.ProgramacaoTO;

import java.util.List;

public class LinkDAO extends DAO<LinkPO> {

	public LinkDAO(Context context) {
		super(context, LinkPO.class);
	}

	public LinkPO findByChaveExterna(String chaveExterna) {
		return findFirst("codigo=?", chaveExterna);
	}

	public List<LinkPO> findByProgramacao(ProgramacaoTO programacao) {
		return findBy("codigo_programacao=?", programacao.getCodigo());
	}

	/**
	 * Deletes every link whose codigo_programacao equals the programme's codigo; when no row
	 * matches, nothing is deleted. The row count returned by SQLiteDatabase.delete is discarded.
	 */
	public void removeByProgramacao(ProgramacaoTO programacao) {
		SQLiteDatabase db = null;
		try {
			db = DatabaseManager.getInstance(context).openDatabase();
			db.delete("links", "codigo_programacao=?", new String[] { programacao.getCodigo() });
		} finally {
			if ((db != null) && (db.isOpen())) {
				DatabaseManager.getInstance(context).closeDatabase();
			}
		}
	}

}
