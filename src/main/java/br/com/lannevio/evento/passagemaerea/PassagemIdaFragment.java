/*
 * Supplies the list of tickets read by PassagemDAO.findIda, unwrapping each PassagemPO into its
 * PassagemTO in the order the DAO returns them. An empty result makes the base fragment show its
 * empty view.
 */
package br.com.lannevio.evento.passagemaerea;

import br.com.lannevio.evento.persistencia.dao.PassagemDAO;
import br.com.lannevio.evento.persistencia.po.PassagemPO;
import br.com.lannevio.evento.persistencia.to.PassagemTO;

import java.util.ArrayList;
import java.util.List;

public class PassagemIdaFragment extends PassagemFragment {


	@Override
	protected List<PassagemTO> getListaPassagem() {

		PassagemDAO passagemDAO = new PassagemDAO(getContext());
		List<PassagemPO> passagemListPO = passagemDAO.findIda();

		List<PassagemTO> passagemListTO = new ArrayList<>(passagemListPO.size());

		for (PassagemPO passagemListPO_ : passagemListPO) {
			passagemListTO.add(passagemListPO_.getPassagemTO());
		}

		return passagemListTO;
    }
}
