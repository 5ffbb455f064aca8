/*
 * Lets the user pick one ProgramacaoTO and returns it to the screen that started this activity.
 * getFragment supplies ProgramacaoFragment, which fills a ProgramacaoAdapter with the entries from
 * ProgramacaoDAO.findAllFuturos, filters them through a search box, and reloads them when the
 * broadcast named by Actions.getActionUpdateProgramacaoFavoritos arrives. Tapping an entry with a
 * non-null id sets RESULT_CODE with the entry under the extra key "ProgramacaoTO" and finishes the
 * activity. TabProgramacaoFrag instead puts a ViewPager driven by ProgramacaoTabAdapter under a
 * title taken from CustomizacaoCliente.
 */
package br.com.lannevio.evento.perguntas;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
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
import br.com.lannevio.evento.base.FuncionalidadeActivity;
import br.com.lannevio.evento.common.FuncionalidadeTP;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.persistencia.dao.ProgramacaoDAO;
import br.com.lannevio.evento.persistencia.po.ProgramacaoPO;
import br.com.lannevio.evento.persistencia.to.ProgramacaoTO;
import br.com.lannevio.evento.programacao.ProgramacaoAdapter;

import java.util.ArrayList;
import java.util.List;

public class ListProgramacaoActivity extends FuncionalidadeActivity {

    public static final int REQUEST_CODE = 100;
    /**
     * Passed to setResult by both this activity's fragment and ProgramacaoFavoritaFragment, so the
     * starting screen can test this one value for either list.
     */
    public static final int RESULT_CODE = 1001;

    public static class TabProgramacaoFrag extends FragmentExtended {

        private ViewPager mPager;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The title comes from CustomizacaoCliente for FuncionalidadeTP.PROGRAMACAO rather
            // than from a fixed string resource.
            CustomizacaoCliente customizacao = new CustomizacaoCliente(this.getActivity());
            String titulo = customizacao.getFuncionalidadeTitulo(FuncionalidadeTP.PROGRAMACAO);
            getActivity().setTitle(titulo);

            View view = inflater.inflate(R.layout.ly_tab, null);

            mPager = (ViewPager) view.findViewById(R.id.pager);
            // Pages are managed by this fragment's child fragment manager.
            ProgramacaoTabAdapter mPagerAdapter = new ProgramacaoTabAdapter(getActivity(), getChildFragmentManager());
            mPager.setAdapter(mPagerAdapter);


            return view;
        }

    }

    public static class ProgramacaoFragment extends FragmentExtended  {

        private View mainView;
        private ListView listView;
        private ProgramacaoAdapter adapter;
        private BroadcastReceiver receiver;

        public ProgramacaoFragment() {
            super();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            getActivity().setTitle(R.string.selecione_programacao);
            mainView = inflater.inflate(R.layout.ly_listagem_only, null);

            listView = (ListView) mainView.findViewById(R.id.listView);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> av, View view, int index, long arg) {
                    // The tapped position is resolved through the adapter, so the entry comes from
                    // the adapter's current contents rather than straight from the database.
                    ProgramacaoTO programacaoTO = (ProgramacaoTO) adapter.getItem(index);

                    // An entry whose id is null is ignored, so the tap neither sets a result nor
                    // closes the screen.
                    if (programacaoTO.getId() != null) {
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("ProgramacaoTO", programacaoTO);
                        // The result has to be set before finish so that it reaches the starting
                        // activity along with the chosen entry.
                        getActivity().setResult(RESULT_CODE, resultIntent);
                        getActivity().finish();
                    }
                }
            });

            // Each ProgramacaoPO from the DAO is turned into a ProgramacaoTO, the type that the
            // adapter and the result extra both use.
            List<ProgramacaoTO> lista = new ArrayList<>();
            ProgramacaoDAO dao = new ProgramacaoDAO(getContext());
            List<ProgramacaoPO> programacoes = dao.findAllFuturos();

            for (ProgramacaoPO programacao : programacoes) {
                lista.add(programacao.getProgramacaoTO());
            }

            final List<ProgramacaoTO> programacoesTO = lista;
            adapter = new ProgramacaoAdapter(getContext(), programacoesTO, true, false);
            listView.setAdapter(adapter);

            // The list is still built from the local DAO when offline; the toast only tells the
            // user.
            if (!this.isOnline()) {
                toastResource(R.string.offline);
            }

            IntentFilter filter = new IntentFilter();
            filter.addAction(Actions.getActionUpdateProgramacaoFavoritos());
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The same query and conversion as above are run again, and the whole list is
                    // replaced, so entries added or removed since creation show up.
                    List<ProgramacaoTO> lista = new ArrayList<>();
                    ProgramacaoDAO dao = new ProgramacaoDAO(getContext());
                    List<ProgramacaoPO> programacoes = dao.findAllFuturos();

                    for (ProgramacaoPO programacao : programacoes) {
                        lista.add(programacao.getProgramacaoTO());
                    }

                    adapter.setLista(lista);
                    adapter.notifyDataSetChanged();
                }
            };
            // The receiver is registered on the activity, so onDestroy must unregister this same
            // instance; a receiver that stays registered would keep the fragment and its adapter
            // reachable.
            getActivity().registerReceiver(receiver, filter);

            // Without this flag onCreateOptionsMenu, and so the search, is not called for this fragment.
            setHasOptionsMenu(true);

            return mainView;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            getActivity().unregisterReceiver(receiver);
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            // Clearing first removes any items already in the menu, so only the search action
            // remains.
            menu.clear();

            inflater.inflate(R.menu.menu_search, menu);

            SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));

            ImageView v = (ImageView) searchView.findViewById(R.id.search_button);
            // The default search icon is replaced with the app's own drawable.
            v.setImageResource(R.drawable.icon_search);

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                public boolean onQueryTextChange(String newText) {
                    Filterable adapter = (Filterable) listView.getAdapter();
                    // Blank text goes to the filter too, which then shows every session again.
                    if (adapter != null) {
                        adapter.getFilter().filter(newText);
                    }

                    return true;
                }

                public boolean onQueryTextSubmit(String query) {
                    // Returning true consumes the submit; filtering has already happened on each
                    // text change, so there is nothing left to do.
                    return true;
                }
            });

            EditText editText = (EditText) searchView.findViewById(R.id.search_src_text);
            editText.setHint(R.string.pesquisar);
        }

    }

    @Override
    public Fragment getFragment() {
        return new ListProgramacaoActivity.ProgramacaoFragment();
    }
}
