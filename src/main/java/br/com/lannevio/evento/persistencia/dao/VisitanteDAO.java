/*
 * Stores visitor records through the generic DAO, looks them up by codigo, and lists every visitor
 * except the current user read through UsuarioDAO. Creating or updating a visitor whose transfer
 * object carries a passage list first empties the whole passage table. It then reinserts each
 * passage and writes the generated id back into it before saving the visitor. A visitor without a
 * passage list leaves stored passages untouched.
 */
package br.com.lannevio.evento.persistencia.dao;

import android.content.Context;

import br.com.lannevio.evento.persistencia.DAO;
import br.com.lannevio.evento.persistencia.po.PassagemPO;
import br.com.lannevio.evento.persistencia.po.UsuarioPO;
import br.com.lannevio.evento.persistencia.po.VisitantePO;
import br.com.lannevio.evento.persistencia.to.PassagemTO;

import java.util.List;

public class VisitanteDAO extends DAO<VisitantePO> {

    public VisitanteDAO(Context context) {
        super(context, VisitantePO.class);
    }

    public VisitantePO findByChaveExterna(String codigo) {
        return findFirst("codigo" + "=?", codigo);
    }

    public List<VisitantePO> findVisitantes() {
        UsuarioPO usuarioPO = new UsuarioDAO(context).findUsuario();
        // Assumes a user row exists, since getUsuarioTO is called on whatever findUsuario returns.
        return findBy("codigo" + "!=?", usuarioPO.getUsuarioTO().getCodigo());
    }

    @Override
    public long create(VisitantePO visitantePO) {

        // aproveitando para recriar as passagens

        if (visitantePO.getVisitanteTO() != null && visitantePO.getVisitanteTO().getPassagens() != null) {

            PassagemDAO passagemDAO = new PassagemDAO(context);
            // removeAll clears every stored passage, not only this visitor's.
            passagemDAO.removeAll();

            for (PassagemTO passagemTO : visitantePO.getVisitanteTO().getPassagens()) {
                // The long id returned by create is narrowed to int before being stored on the
                // passage.
                passagemTO.setId((int) passagemDAO.create(new PassagemPO(passagemTO)));
            }
        }

        return super.create(visitantePO);
    }

    @Override
    public void update(VisitantePO visitantePO) {

        // aproveitando para recriar as passagens

        if (visitantePO.getVisitanteTO() != null && visitantePO.getVisitanteTO().getPassagens() != null) {

            PassagemDAO passagemDAO = new PassagemDAO(context);
            passagemDAO.removeAll();

            for (PassagemTO passagemTO : visitantePO.getVisitanteTO().getPassagens()) {
                passagemTO.setId((int) passagemDAO.create(new PassagemPO(passagemTO)));
            }
        }

        super.update(visitantePO);
    }
}
