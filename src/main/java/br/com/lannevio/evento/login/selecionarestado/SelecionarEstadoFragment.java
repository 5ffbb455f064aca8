/*
 * Shows the state picker. It inflates a shared recycler layout, hides that layout's progress
 * indicator, and attaches a vertical, divided list backed by EstadoAdapter, which returns the
 * tapped state to the caller.
 */
package br.com.lannevio.evento.login.selecionarestado;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.util.DividerItemDecoration;

public class SelecionarEstadoFragment extends Fragment {

    /**
     * The extra key under which EstadoAdapter puts the chosen EstadoTP in the result intent.
     */
    public static final String PARAM_ESTADO = "PARAM_ESTADO";

    private View mainView;
    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getActivity().setTitle(R.string.selecione_estado);

        // Passing false leaves attaching the view to the fragment manager.
        mainView = inflater.inflate(R.layout.ly_recycler, container, false);
        View progress = mainView.findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.progress);
        // Hidden right away, since the states come from the enum and nothing has to load.
        progress.setVisibility(View.GONE);

        recyclerView = (RecyclerView) mainView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        // The fragment is passed in so the adapter can set the result on the host activity and
        // finish it.
        recyclerView.setAdapter(new EstadoAdapter(this));

        return mainView;
    }
}
