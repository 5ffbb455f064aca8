/*
 * Fills the return tab by reading stored return tickets through PassagemDAO.findVolta and turning
 * each record into the transfer object the base fragment shows.
 */
package br.com.lannevio.evento.passagemaerea;

import br.com.lannevio.evento.persistencia.dao.PassagemDAO;
import br.com.lannevio.evento.persistencia.po.PassagemPO;
import br.com.lannevio.evento.persistencia.to.PassagemTO;

import java.util.ArrayList;
import java.util.List;

public class PassagemVoltaFragment extends PassagemFragment {
    @Override
    protected List<PassagemTO> getListaPassagem() {
        PassagemDAO dao = new PassagemDAO(getContext());
        List<PassagemPO> poList = dao.findVolta();
        // Sized to the query result, with one entry per record in the same order.
        List<PassagemTO> toList = new ArrayList<>(poList.size());
        for (PassagemPO po : poList) {
            toList.add(po.getPassagemTO());
        }
        return toList;
    }
}
