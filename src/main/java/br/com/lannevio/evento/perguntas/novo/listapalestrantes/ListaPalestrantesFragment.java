/*
 * Builds the speaker list offered for selection: it reads every stored speaker, keeps those linked
 * to a ProgramacaoTO passed in the arguments (or all when none is passed), sorts them and shows
 * them through PalestrantesAdapter. A search item in the options menu sends the typed text to the
 * adapter's filter on every change, so the list narrows while the user types.
 */
package br.com.lannevio.evento.perguntas.novo.listapalestrantes;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ImageView;

import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.persistencia.dao.PalestranteDAO;
import br.com.lannevio.evento.persistencia.po.PalestrantePO;
import br.com.lannevio.evento.persistencia.to.PalestranteTO;
import br.com.lannevio.evento.persistencia.to.ProgramacaoTO;
import br.com.lannevio.evento.util.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListaPalestrantesFragment extends Fragment {
    /**
     * Kept as a field so the search listener can reach the adapter after onCreateView has
     * returned.
     */
    private RecyclerView recyclerView;
    /**
     * Extra key under which the chosen speaker travels back in the result intent.
     */
    public static final String PARAM_PALESTRANTE = "PARAM_PALESTRANTE";

    /**
     * Stays null when no "ProgramacaoTO" argument was given, and then every speaker is listed.
     */
    ProgramacaoTO programacaoTO;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        recyclerView = new RecyclerView(getContext());

        recyclerView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_dark));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 1));

        // Arguments are the activity's intent extras, so the caller decides whether a session
        // restriction applies.
        if(getArguments()!= null && getArguments().getParcelable("ProgramacaoTO") != null){
            programacaoTO = getArguments().getParcelable("ProgramacaoTO");
          }


        PalestranteDAO palestranteDAO = new PalestranteDAO(getContext());
        List<PalestrantePO> pos = palestranteDAO.findAll();

        List<PalestranteTO> palestrantes = new ArrayList<>();
        for (PalestrantePO po : pos){
            PalestranteTO palestranteTO = po.getPalestranteTO();
            if(programacaoTO != null){
                // A speaker is kept when the given session's code is among the codes in its
                // programacoes list.
                if(palestranteTO.getProgramacoes().contains(programacaoTO.getCodigo())){
                    palestrantes.add(palestranteTO);
                }
            } else {
                palestrantes.add(palestranteTO);
            }

        }
        // Uses PalestranteTO's natural ordering; the adapter filters this sorted list, so search
        // results keep the same order.
        Collections.sort(palestrantes);
        recyclerView.setAdapter(new PalestrantesAdapter(this, palestrantes));

        // Without this, onCreateOptionsMenu is not called and the search item never appears.
        setHasOptionsMenu(true);

        return recyclerView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Drops items already placed by the activity so only the search item shows.
        menu.clear();

        inflater.inflate(R.menu.menu_search, menu);
        SearchView sv = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));

        ImageView searchButton = (ImageView) sv.findViewById(R.id.search_button);
        searchButton.setImageResource(R.drawable.icon_search);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            searchButton.getDrawable().setTint(Color.parseColor(EventoPrefs.getEvento(getContext()).getCorPrimaria()));
        }

        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // Filtering runs off the UI thread and the adapter publishes the result itself.
                Filterable fd = (Filterable)recyclerView.getAdapter();
                if(fd != null)
                fd.getFilter().filter(query);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting adds nothing because the list is already filtered while typing;
                // returning true consumes the event.
                return true;
            }
        });

        // Configurar fonte da pesquisa
        EditText searchEditText = (EditText)sv.findViewById(R.id.search_src_text);
        searchEditText.setHint(R.string.pesquisar);
    }
}
