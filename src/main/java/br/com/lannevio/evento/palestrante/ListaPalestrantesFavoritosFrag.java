/*
 * Lists the speakers marked as favorite, with an empty-state panel when there are none and a
 * search box that filters the list. onCreateView attaches an empty PalestranteAdapterNovo,
 * registers a receiver for the favorites-update action and then calls fillList. fillList reloads
 * favorites from PalestranteDAO and pushes them into that same adapter. The receiver stays
 * registered from view creation until onDestroy, so each favorites-update broadcast in that span
 * reloads the list.
 */
package br.com.lannevio.evento.palestrante;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import br.com.lannevio.evento.Actions;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.persistencia.dao.PalestranteDAO;
import br.com.lannevio.evento.persistencia.po.PalestrantePO;
import br.com.lannevio.evento.persistencia.to.PalestranteTO;
import br.com.lannevio.evento.util.DividerItemDecoration;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;

public class ListaPalestrantesFavoritosFrag extends FragmentExtended{

	private View rootView;
	private View emptyView; 
	private View viewPrincipal;
	private RecyclerView recyclerView;
	private BroadcastReceiver receiver;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ly_lista_palestrante_favoritos, null); 
        emptyView = rootView.findViewById(R.id.empty_view);
        // The empty-state texts and image are set once here; fillList only toggles the visibility
        // of this view.
        AQuery aq = new AQuery(emptyView);

        aq.id(R.id.textview_titulo).text(R.string.palestrante_empty_title);
        aq.id(R.id.textview_subtitulo).text(R.string.palestrante_empty_subtitle);
        aq.id(R.id.image).image(R.drawable.img_palestrante_vazio);

        viewPrincipal = rootView.findViewById(R.id.view_principal);

        recyclerView = (RecyclerView) viewPrincipal.findViewById(R.id.listView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));

        // Starts with an empty list so fillList can always cast and reuse the adapter already
        // attached to the RecyclerView.
        PalestranteAdapterNovo palestranteAdapterNovo = new PalestranteAdapterNovo(new ArrayList<>());
        recyclerView.setAdapter(palestranteAdapterNovo);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Actions.getActionUpdatePalestranteFavoritos());
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent lIntent) {
                fillList();
            }
        };
        // Registered on the activity, so onDestroy unregisters it through the activity as well.
        getActivity().registerReceiver(receiver, intentFilter);

        fillList();
        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
        return rootView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
	}

	
	/**
	 * Reduces each PO to its PalestranteTO. With no favorites, the main view is hidden and the
	 * empty view is shown. The adapter still receives the empty list, so rows from an earlier load
	 * disappear.
	 */
	private void fillList() {
		List<PalestrantePO> list = new PalestranteDAO(getActivity()).findFavoritos();
		
		List<PalestranteTO> listTOs = new ArrayList<PalestranteTO>();
		
		for(PalestrantePO item: list){
			listTOs.add(item.getPalestranteTO());
		}

		if(listTOs.isEmpty()){
			viewPrincipal.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}else{
			viewPrincipal.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
		
        PalestranteAdapterNovo palestranteAdapterNovo = (PalestranteAdapterNovo)recyclerView.getAdapter();
        palestranteAdapterNovo.setList(listTOs);
        palestranteAdapterNovo.notifyDataSetChanged();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_search, menu);

		SearchView searchView = null;

        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        ImageView searchViewIcon = (ImageView) searchView.findViewById(R.id.search_button);
        searchViewIcon.setImageResource(R.drawable.icon_search);

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				// Returning true consumes the submit; filtering already happens on each text
				// change.
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
                // Each text change filters the adapter. This cast requires PalestranteAdapterNovo
                // to implement Filterable, or it throws ClassCastException.
                Filter filter = ((Filterable)recyclerView.getAdapter()).getFilter();
                filter.filter(newText);

				return true;
			}
		});

        EditText searchTextView = (EditText) searchView.findViewById(R.id.search_src_text);
        searchTextView.setHint(R.string.pesquisar);
	}
}
