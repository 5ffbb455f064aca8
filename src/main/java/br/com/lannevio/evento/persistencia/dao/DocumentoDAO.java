/*
 * Looks up document rows by external code, by programme or by their downloaded flag, all through
 * the inherited query helpers.
 */
package br.com.lannevio.evento.persistencia.dao;

import android.content.Context;

import br.com.lannevio.evento.persistencia.DAO;
import br.com.lannevio.evento.persistencia.po.DocumentoPO;
import br.com.lannevio.evento.persistencia.to.ProgramacaoTO;

import java.util.List;

public class DocumentoDAO extends DAO<DocumentoPO> {

	public DocumentoDAO(Context context) {
		super(context, DocumentoPO.class);
	}

	public DocumentoPO findByChaveExterna(String chaveExterna) {
		return findFirst("codigo=?", chaveExterna);
	}

	/**
	 * The flag is compared with the string "1", so only rows with downloaded = 1 come back.
	 */
	public List<DocumentoPO> findDownloads() {
		return findBy("downloaded=?", "1");
	}

	/**
	 * Filters on codigo_programacao using the programme's codigo, so programacao must not be null.
	 */
	public List<DocumentoPO> findByProgramacao(ProgramacaoTO programacao) {
		return findBy("codigo_programacao=?", programacao.getCodigo());
	}

}
