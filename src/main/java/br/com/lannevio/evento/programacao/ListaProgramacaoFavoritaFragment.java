/*
 * Lists the programme items that findCompleted(null, true) returns, with an empty-state view when
 * there are none. The layout is bound in onCreateView, and onActivityCreated then fills the list
 * once. It also registers a receiver that refills the list on each favourites-update broadcast,
 * which onDestroy unregisters. A search box in the options menu passes each text change to the
 * adapter's filter.
 */
package br.com.lannevio.evento.programacao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lannevio.evento.Actions;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.perfil.ColorHelper;
import br.com.lannevio.evento.persistencia.dao.ProgramacaoDAO;
import br.com.lannevio.evento.persistencia.to.ProgramacaoTO;
import br.com.lannevio.evento.programacao.lista.ProgramacaoAdapter;
import br.com.lannevio.evento.util.TintHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public class ListaProgramacaoFavoritaFragment extends FragmentExtended {

    /**
     * Filled by ButterKnife in onCreateView; all six bound views must exist before
     * onActivityCreated touches them.
     */
    @BindView(R.id.listView) protected RecyclerView recyclerView;
    @BindView(R.id.view_principal) protected View viewPrincipal;
    @BindView(R.id.empty_view) protected View emptyView;

    @BindView(R.id.textview_titulo) protected TextView textTituloEmptyView;
    @BindView(R.id.textview_subtitulo) protected TextView textSubtituloEmptyView;
    @BindView(R.id.image) protected ImageView imageEmptyView;

    private BroadcastReceiver receiver;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ly_lista_palestrante_favoritos, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with an empty list so the adapter exists before fillList casts and reuses it.
        recyclerView.setAdapter(new ProgramacaoAdapter(getContext(), new ArrayList<ProgramacaoTO>(), true, true));

        //Empty view
        textTituloEmptyView.setText(R.string.meu_evento2);
        textSubtituloEmptyView.setText(R.string.meu_evento_empty_text);
        imageEmptyView.setImageDrawable(
                TintHelper.tintDrawable(getContext(), R.drawable.help_evento_vazio,
                        ColorHelper.getCorPrimaria(getContext()))
        );

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                fillList();
            }
        };

        // Refreshes the list each time the favourites-update action is broadcast, while the
        // fragment is alive.
        getActivity().registerReceiver(receiver, new IntentFilter(Actions.getActionUpdateProgramacaoFavoritos()));
        fillList();
        // Needed for onCreateOptionsMenu to be called and the search box to appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onActivityCreated.
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * Queries the DAO again on each call; a null or empty result shows the empty view, and any
     * other result replaces the adapter's list.
     */
    private void fillList() {
        ProgramacaoDAO programacaoDAO = new ProgramacaoDAO(getActivity());
        List<ProgramacaoTO> programacaoTOList = programacaoDAO.findCompleted(null, true);

        // The adapter keeps its previous items in this branch; they are only hidden by the
        // visibility swap.
        if (programacaoTOList == null || programacaoTOList.isEmpty()) {
            viewPrincipal.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            ProgramacaoAdapter adapter = (ProgramacaoAdapter) recyclerView.getAdapter();
            adapter.setList(programacaoTOList);
            adapter.notifyDataSetChanged();
            viewPrincipal.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        // The search widget comes from the action view of menu_search's action_search item.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        ImageView image = (ImageView) searchView.findViewById(R.id.search_button);
        // Tints the collapsed search icon with the client's primary colour.
        image.setImageDrawable(TintHelper.tintDrawable(getContext(), R.drawable.icon_search, ColorHelper.getCorPrimaria(getContext())));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning true consumes the submit; filtering has already happened as the text
                // changed.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                ((Filterable) recyclerView.getAdapter()).getFilter().filter(newText);
                return true;
            }

        });
        EditText et = (EditText) searchView.findViewById(R.id.search_src_text);
        et.setHint(R.string.pesquisar);
    }

}
