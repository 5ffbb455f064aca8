/*
 * Shows the speakers that have schedule entries, first from the local database and then from a
 * network load, with a header giving the last sync time. onCreateView attaches a
 * PalestranteAdapterNovo with that header and fills it through refreshLocal. When online, it then
 * starts a Processo through refresh, whose onPostExecute replaces the list with the loaded one or
 * shows an error dialog. A receiver for speaker and favorite updates reloads the local list and,
 * at most once per fragment, opens the detail of a speaker named by the launching intent. The
 * receiver and any running task are released in onDestroy.
 */
package br.com.lannevio.evento.palestrante;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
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
import android.widget.TextView;

import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.evento.Actions;
import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.base.OpenClickListener;
import br.com.lannevio.evento.persistencia.dao.PalestranteDAO;
import br.com.lannevio.evento.persistencia.dao.SincronizacaoDAO;
import br.com.lannevio.evento.persistencia.po.PalestrantePO;
import br.com.lannevio.evento.persistencia.to.PalestranteTO;
import br.com.lannevio.evento.persistencia.to.SincronizacaoTO;
import br.com.lannevio.evento.util.DividerItemDecoration;
import br.com.tcsistemas.common.date.DataHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ListaPalestrantesFrag extends FragmentExtended {

    /**
     * The current background load, if any; refresh and onDestroy cancel it.
     */
    private Processo processo;
    private View rootView;
    private RecyclerView recyclerView;
    private View header;
    private TextView textViewAtualizacao;
    private BroadcastReceiver receiver;
    /**
     * Set once the detail screen is started, so later broadcasts do not open it again.
     */
    private boolean detalheAberto;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ly_recyclerview_only, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.listView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        header = LayoutInflater.from(getActivity()).inflate(R.layout.ly_header_listagem_palestrante, null, false);
        textViewAtualizacao = ((TextView) header.findViewById(R.id.data_atualizacao));

        PalestranteAdapterNovo palestranteAdapterNovo = new PalestranteAdapterNovo(new ArrayList<>());
        palestranteAdapterNovo.setHeaderView(header);
        recyclerView.setAdapter(palestranteAdapterNovo);

        // Local data is shown first, so the list is filled without waiting for the network; the
        // load started by refresh may then replace it.
        refreshLocal();
        refresh();

        // Null when the activity was started without this extra; the receiver checks it before
        // use.
        final OpenClickListener openClickListener = (OpenClickListener) getActivity().getIntent().getSerializableExtra("paramFuncionalidadeOpen");

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent lIntent) {
                refreshLocal();
                // Opens the detail of the speaker requested by the launching intent, if any
                if(!detalheAberto && openClickListener != null && openClickListener.getBundle() != null && openClickListener.getBundle().containsKey("idRegistroParam")) {
                    String idExterno = (String) openClickListener.getBundle().get("idRegistroParam");

                    // The id is looked up as an external key. If no local speaker matches, nothing
                    // opens and detalheAberto stays false, so a later broadcast tries again.
                    PalestrantePO palestrantePO = new PalestranteDAO(getContext()).findByChaveExterna(idExterno);
                    if(palestrantePO != null) {
                        Intent intent = new Intent(getActivity(), DetalhePalestranteActivity.class);
                        intent.putExtra("PalestranteTO", palestrantePO.getPalestranteTO());
                        intent.putExtra("param_origem_listagem", true);
                        detalheAberto = true;
                        startActivity(intent);
                    }

                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Actions.getActionUpdatePalestranteFavoritos());
        intentFilter.addAction(Actions.getActionUpdatePalestrante());
        getActivity().registerReceiver(receiver, intentFilter);

        setHasOptionsMenu(true);
        return rootView;
    }

    /**
     * Rebuilds the list from findPalestranteComProgramacao, sorted by PalestranteTO's natural
     * order, and rewrites the header date from the sync record. When the record has no speaker
     * timestamp, the header keeps its previous text.
     */
    private void refreshLocal(){

        // Color.parseColor throws IllegalArgumentException if the event's primary color string is
        // not a valid color.
        textViewAtualizacao.setTextColor(Color.parseColor(EventoPrefs.getEvento(getContext()).getCorPrimaria()));

        List<PalestrantePO> list = new PalestranteDAO(getContext()).findPalestranteComProgramacao();

        List<PalestranteTO> listTOs = new ArrayList<>();
        for (PalestrantePO item : list) {
            listTOs.add(item.getPalestranteTO());
        }

        Collections.sort(listTOs);

        PalestranteAdapterNovo palestranteAdapterNovo = (PalestranteAdapterNovo)recyclerView.getAdapter();
        palestranteAdapterNovo.setList(listTOs);
        palestranteAdapterNovo.notifyDataSetChanged();

        SincronizacaoTO to = new SincronizacaoDAO(getContext()).get();
        if (to.getPalestrante() != null) {
            Date d = null;

            try {
                // The stored timestamp is parsed with the YYYYtcMMtcDDHHmmss pattern and shown
                // below as day/month/year and hour:minute.
                d = DataHelper.parse(to.getPalestrante(), DataHelper.FormatoData.YYYYtcMMtcDDHHmmss);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            String texto = getString(R.string.ultima_atualizacao__, DataHelper.format(d, "dd/MM/yyyy '\u00e0s' HH:mm"));
            textViewAtualizacao.setText(texto);
        }
    }

    /**
     * Cancels any task still running before starting another, so only the newest load delivers
     * results. When offline, no task starts and the locally loaded list stays.
     */
    public void refresh() {
        if (processo != null) {
            processo.cancel(true);
        }

        if (isOnline(getActivity())) {
            processo = new Processo();
            // THREAD_POOL_EXECUTOR lets this load run in parallel with other AsyncTasks instead of
            // queuing on the default serial executor.
            processo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
        if (processo != null) {
            processo.cancel(true);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Drops items already in the menu before inflating the search menu, so repeated calls do
        // not stack duplicate search items.
        menu.clear();

        inflater.inflate(R.menu.menu_search, menu);

        SearchView searchView = null;

        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        ImageView searchViewIcon = (ImageView) searchView.findViewById(R.id.search_button);
        searchViewIcon.setImageResource(R.drawable.icon_search);

        // Drawable.setTint exists only from API 21, so older devices keep the icon's own color.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            searchViewIcon.getDrawable().setTint(Color.parseColor(EventoPrefs.getEvento(getContext()).getCorPrimaria()));
        }

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Filterable adapter = ((Filterable)recyclerView.getAdapter());

                // Skips filtering if a query arrives while the RecyclerView has no adapter.
                if(adapter != null){
                    Filter filter = adapter.getFilter();
                    filter.filter(newText);
                }

                return true;
            }

        });

        EditText searchTextView = (EditText) searchView.findViewById(R.id.search_src_text);
        searchTextView.setHint(R.string.pesquisar);
    }

    /**
     * Inner class: it reads the fragment's views and fragment manager, and uses the lista field
     * filled by AsyncTaskLoadPalestrante.
     */
    class Processo extends AsyncTaskLoadPalestrante {

        public Processo() {
            super(ListaPalestrantesFrag.this.getContext(), ListaPalestrantesFrag.this.getFragmentManager());
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the load and replaces the header's last update date
            // with the searching message.
            textViewAtualizacao.setText(R.string.buscando_atualizacoes);
        }

        @Override
        protected void onPostExecute(Boolean sucesso) {
            FragmentTransaction transaction = ListaPalestrantesFrag.this.getFragmentManager().beginTransaction();
            // A cancelled task changes nothing; the transaction created above is committed only on
            // failure.
            if (!isCancelled()) {

                if (!sucesso) {
                    AlertDialogFragment dialogFragment =
                            AlertDialogFragment.newInstance(null, null, R.string.erro_na_busca);

                    // commitAllowingStateLoss lets the dialog be added even after the activity has
                    // saved its state, where commit would throw.
                    transaction.add(dialogFragment, "AlertDialogFragment").commitAllowingStateLoss();
                } else {
                    // On success, the downloaded list is sorted the same way as in refreshLocal
                    // and replaces the adapter contents.
                    Collections.sort(lista);

                    PalestranteAdapterNovo palestranteAdapterNovo = (PalestranteAdapterNovo)recyclerView.getAdapter();
                    palestranteAdapterNovo.setList(lista);
                    palestranteAdapterNovo.notifyDataSetChanged();
                }
            }
        }
    }
}
