/*
 * Shows the entries returned by ProgramacaoDAO.findFavoritosFuturos and lets the user pick one,
 * which ends the host activity with ListProgramacaoActivity.RESULT_CODE and the chosen
 * ProgramacaoTO under the extra key "ProgramacaoTO". The adapter starts empty and fillList fills
 * it, once at creation and again each time the broadcast named by
 * Actions.getActionUpdateProgramacaoFavoritos arrives. The receiver is registered on the activity
 * in onCreateView and removed in onDestroy. A search action filters the adapter on every change of
 * text.
 */
package br.com.lannevio.evento.perguntas;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;

import br.com.lannevio.evento.Actions;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.persistencia.dao.ProgramacaoDAO;
import br.com.lannevio.evento.persistencia.po.ProgramacaoPO;
import br.com.lannevio.evento.persistencia.to.ProgramacaoTO;
import br.com.lannevio.evento.programacao.ProgramacaoAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProgramacaoFavoritaFragment extends FragmentExtended {

    private ListView listView;
    private View viewPrincipal;
    private ProgramacaoAdapter programacaoAdapter;
    private BroadcastReceiver receiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewPrincipal = inflater.inflate(R.layout.ly_listagem_only, null, false);

        listView = (ListView) viewPrincipal.findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View view, int index, long arg) {
                ProgramacaoTO programacaoTO = (ProgramacaoTO) programacaoAdapter.getItem(index);

                // A tap on an entry with a null id does nothing, just as in
                // ListProgramacaoActivity's picker.
                if (programacaoTO.getId() != null) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("ProgramacaoTO", programacaoTO);
                    getActivity().setResult(ListProgramacaoActivity.RESULT_CODE, resultIntent);
                    getActivity().finish();
                }
            }
        });

        // The adapter is created empty before the receiver exists and before fillList runs,
        // because fillList dereferences it.
        programacaoAdapter = new ProgramacaoAdapter(getContext(), new ArrayList<ProgramacaoTO>(), false);
        listView.setAdapter(programacaoAdapter);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Actions.getActionUpdateProgramacaoFavoritos());
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ProgramacaoFavoritaFragment.this.fillList();
            }
        };
        getActivity().registerReceiver(receiver, filter);

        // This first call fills the list at creation; from then on, only the broadcast refreshes
        // it.
        fillList();

        setHasOptionsMenu(true);

        return viewPrincipal;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        getActivity().unregisterReceiver(receiver);
    }

    private void fillList() {
        // The query is run again on each call, so a refresh always shows what the database
        // currently holds.
        List<ProgramacaoPO> programacoes = new ProgramacaoDAO(getActivity()).findFavoritosFuturos();

        List<ProgramacaoTO> lista = new ArrayList<>();
        for (ProgramacaoPO programacaoPO : programacoes) {
            ProgramacaoTO programacaoTO = programacaoPO.getProgramacaoTO();

            lista.add(programacaoTO);
        }

        // setLista replaces the adapter's contents, and notifyDataSetChanged makes the ListView
        // redraw with them.
        programacaoAdapter.setLista(lista);
        programacaoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Unlike ProgramacaoFragment, the menu is not cleared first, so the search action is added
        // to any items already present.
        inflater.inflate(R.menu.menu_search, menu);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));

        ImageView v = (ImageView) searchView.findViewById(R.id.search_button);
        v.setImageResource(R.drawable.icon_search);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Every change of text, including clearing the box, is passed to the adapter's filter.
            public boolean onQueryTextChange(String newText) {
                ((Filterable) listView.getAdapter()).getFilter().filter(newText);
                return true;
            }

            public boolean onQueryTextSubmit(String query) {
                return true;
            }
        });

        EditText editText = (EditText) searchView.findViewById(R.id.search_src_text);
        editText.setHint(R.string.pesquisar);
    }

}
