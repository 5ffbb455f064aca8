/*
 * Reads the single synchronization record, stored as the row with _id 1, through the generic DAO.
 * It returns that row's transfer object without any further processing.
 */
package br.com.lannevio.evento.persistencia.dao;

import android.content.Context;

import br.com.lannevio.evento.persistencia.DAO;
import br.com.lannevio.evento.persistencia.po.SincronizacaoPO;
import br.com.lannevio.evento.persistencia.to.SincronizacaoTO;

public class SincronizacaoDAO extends DAO<SincronizacaoPO> {

    public SincronizacaoDAO(Context context) {
        super(context, SincronizacaoPO.class);
    }

    public SincronizacaoTO get() {
        SincronizacaoPO sincronizacaoPO = findFirst("_id" + "=?", "1");
        return sincronizacaoPO.getSincronizacaoTO();
    }
}
