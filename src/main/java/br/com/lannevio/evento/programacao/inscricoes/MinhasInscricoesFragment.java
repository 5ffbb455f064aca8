/*
 * Shows the programmes the visitor is registered in, reusing the programme list adapter with no
 * day sections and with favourite stars enabled. onCreateView installs the adapter with an empty
 * list, then loads data synchronously from the local DAOs through getFilteredData. If any
 * registered item exists, showData swaps the list into the adapter; otherwise the list is hidden
 * and the empty-state text is set. getFilteredData and getTextoVazio are protected so a subclass
 * can change the selection and the empty message.
 */
package br.com.lannevio.evento.programacao.inscricoes;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.persistencia.dao.GrupoProgramacaoDAO;
import br.com.lannevio.evento.persistencia.dao.ProgramacaoDAO;
import br.com.lannevio.evento.persistencia.po.GrupoProgramacaoPO;
import br.com.lannevio.evento.persistencia.to.GrupoProgramacaoTO;
import br.com.lannevio.evento.persistencia.to.ProgramacaoTO;
import br.com.lannevio.evento.programacao.lista.ProgramacaoAdapter;

import java.util.ArrayList;
import java.util.List;

public class MinhasInscricoesFragment extends FragmentExtended {

    private View mainView;
    private TextView vazioTextView;
    private RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.ly_programacao_filtro, container, false);
        recyclerView = mainView.findViewById(R.id.listView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        vazioTextView = mainView.findViewById(R.id.textVazio);
        // The adapter starts empty; the flags turn off day sections and turn on favourite stars,
        // and showData fills it afterwards.
        RecyclerView.Adapter adapter = new ProgramacaoAdapter(getActivity(), new ArrayList<>(), false, true);
        recyclerView.setAdapter(adapter);

        // The DAO queries run here on the thread calling onCreateView, before the view is
        // returned.
        List<ProgramacaoTO> list = getFilteredData();
        if (!list.isEmpty()) {
            showData(list);
        } else {
            // With no registrations the list is removed from the layout and only the empty-state
            // text is left for the user.
            recyclerView.setVisibility(View.GONE);
            vazioTextView.setText(getTextoVazio());
        }
        setHasOptionsMenu(true);
        return mainView;
    }


    /**
     * Loads every programme group, asks ProgramacaoDAO for completed programmes of those groups,
     * then keeps only the ones marked as registered.
     */
    protected List<ProgramacaoTO> getFilteredData() {

        GrupoProgramacaoDAO grupoDAO = new GrupoProgramacaoDAO(getContext());
        List<GrupoProgramacaoPO> listGruposPO = grupoDAO.findAll();
        // The groups are converted from persistence objects to transfer objects because
        // findCompleted takes a list of GrupoProgramacaoTO.
        List<GrupoProgramacaoTO> gruposProgramacao = new ArrayList<>(listGruposPO.size());
        for (GrupoProgramacaoPO po : listGruposPO) {
            gruposProgramacao.add(po.getGrupoProgramacaoTO());
        }

        ProgramacaoDAO programacaoDAO = new ProgramacaoDAO(getContext());
        List<ProgramacaoTO> listProgramcaoTO = programacaoDAO.findCompleted(gruposProgramacao);

        List<ProgramacaoTO> listaEventoFI = new ArrayList<>(listProgramcaoTO.size());
        for (ProgramacaoTO programacaoTO : listProgramcaoTO) {
            // Only items whose getInscrito is true are kept, in the order findCompleted returned
            // them.
            if (programacaoTO.getInscrito()) {
                listaEventoFI.add(programacaoTO);
            }
        }
        return listaEventoFI;
    }


    private void showData(List<ProgramacaoTO> items) {
        // The cast holds because onCreateView installed a ProgramacaoAdapter, so showData must
        // only run after onCreateView.
        ProgramacaoAdapter adapter = (ProgramacaoAdapter) recyclerView.getAdapter();
        // Since the adapter was built without sections, setList stores this list as is, with no
        // heading rows inserted.
        adapter.setList(items);
        adapter.notifyDataSetChanged();
        // Terminou de atualizar
    }

    /**
     * Shown when getFilteredData yields an empty list; subclasses can override it for other
     * selections.
     */
    protected String getTextoVazio() {
        return "Você não está inscrito em nenhuma programação";
    }


}
