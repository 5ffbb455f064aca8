/*
 * Fetches the event's groups from the web API and lists them so the user can pick one. The
 * activity sets up the toolbar and adds ListaGruposFragment once, passing on its own Intent
 * extras. The fragment hides the list, shows a progress view and starts AsyncTaskGrupos. The task
 * GETs getGrupoProgramacao for the current event and parses the reply as RetornoListaWS of
 * GrupoProgramacaoTO. On success it installs a GrupoRecyclerAdapter, which returns the chosen
 * group to the caller. On any failure it shows a connection-error dialog and leaves the progress
 * view up.
 */
package br.com.lannevio.evento.login;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.base.ActivityExtended;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.configuracao.ProcessoConfiguracao;
import br.com.lannevio.evento.persistencia.to.GrupoProgramacaoTO;
import br.com.lannevio.evento.util.DividerItemDecoration;
import br.com.lannevio.evento.util.RequestHelper;
import br.com.lannevio.evento.util.RetornoListaWS;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Entrypoint que abstrai requisicao da lista de grupos da API do evento.
 */
public class ListGruposActivity extends ActivityExtended {

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_fragment);

        toolbar = (Toolbar) findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.toolbar);
        setSupportActionBar(toolbar);

        // On recreation the fragment manager restores the fragment already added, so it is only
        // added on a first launch; adding it every time would stack a second fragment and start a
        // second request.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_frame, getFragment())
                    .commit();
        }
    }

    /**
     * Forwards the activity's Intent extras as the fragment's arguments, so anything the caller
     * put in the Intent is visible through getArguments().
     */
    public ListaGruposFragment getFragment() {
        ListaGruposFragment fragment = new ListaGruposFragment();
        Bundle args = getIntent().getExtras();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fragment that lists groups.
     */
    public static class ListaGruposFragment extends FragmentExtended {

        /**
         * Result extra key; GrupoRecyclerAdapter writes the picked group under it and the calling
         * activity reads it back.
         */
        public static final String PARAM_SELECTED = "grupoFiltroSelected";

        private View mainView;
        private RecyclerView recyclerView;
        /**
         * Kept so onDestroy can cancel a request still in flight.
         */
        private AsyncTaskGrupos asyncTaskGrupos;
        private View progressBar;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

            CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getActivity());
            getActivity().setTitle(customizacaoCliente.getLabelLoginGrupo());

            mainView = inflater.inflate(R.layout.ly_recycler, container, false);

            recyclerView = (RecyclerView) mainView.findViewById(R.id.recyclerview);

            LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(llm);

            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));

            // The list stays hidden and the progress view visible until the task reports success;
            // on failure this state is left as is.
            recyclerView.setVisibility(View.GONE);

            progressBar = mainView.findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.progress);
            progressBar.setVisibility(View.VISIBLE);

            asyncTaskGrupos = new AsyncTaskGrupos(getContext());
            // Runs on the thread pool instead of the default serial executor, so this request does
            // not wait behind other AsyncTasks in the app.
            asyncTaskGrupos.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            return mainView;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Cancelling stops onPostExecute from touching recyclerView or progressBar after the
            // fragment is gone; cancel(true) also interrupts the worker thread if it is still
            // blocked in the request.
            if (asyncTaskGrupos != null) {
                asyncTaskGrupos.cancel(true);
            }
        }

        /**
         * AsyncTask that requests the list of groups to be shown.
         */
        public class AsyncTaskGrupos extends AsyncTask<Void, String, Boolean> {

            /**
             * Written on the worker thread in doInBackground and read on the UI thread in
             * onPostExecute; AsyncTask makes the write visible there. It is only set when the
             * result is true.
             */
            private List<GrupoProgramacaoTO> lista;
            private CustomizacaoCliente customizacaoCliente;

            public AsyncTaskGrupos(Context context) {
                customizacaoCliente = new CustomizacaoCliente(context);
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                // Offline returns false straight away, with no request, so the user sees the same
                // connection-error dialog as for a failed call.
                if (isOnline(getActivity())) {
                    try {
                        ObjectMapper mapper = ProcessoConfiguracao.mapper;
                        // Builds the generic type RetornoListaWS<GrupoProgramacaoTO> so Jackson
                        // fills the wrapper's records with GrupoProgramacaoTO objects instead of
                        // maps.
                        JavaType javaType = mapper.getTypeFactory().constructParametricType(RetornoListaWS.class, GrupoProgramacaoTO.class);

                        // Only id_evento is sent: the groups keep no sync date of their own, and
                        // the whole list is shown.
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("id_evento", EventoPrefs.getEvento(getContext()).getCodigo());
                        String url = customizacaoCliente.getDominio() + customizacaoCliente.getAmbienteConteudo() + "getGrupoProgramacao";
                        String json = new RequestHelper().get("getGrupoProgramacao", url, map, false);

                        // A reply that is not valid JSON for this type throws an IOException
                        // subclass and is handled by the catch below.
                        RetornoListaWS<GrupoProgramacaoTO> retorno = mapper.readValue(json, javaType);

                        // An empty body or a reply without a resultado object counts as failure,
                        // not as an empty list.
                        if (retorno != null && retorno.getResultado() != null) {
                            lista = retorno.getResultado().getRegistros();
                        } else {
                            return false;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        return false;
                    }
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                // Extra guard so a cancelled task never builds an adapter for a fragment that is
                // being torn down.
                if (!isCancelled()) {
                    if (aBoolean) {
                        GrupoRecyclerAdapter adapter = new GrupoRecyclerAdapter(ListaGruposFragment.this, lista);
                        recyclerView.setAdapter(adapter);
                        recyclerView.setVisibility(View.VISIBLE);

                        progressBar.setVisibility(View.GONE);
                    } else {
                        // No retry: OK only closes the dialog, and the screen stays on the
                        // progress view until the user leaves.
                        new AlertDialog.Builder(getActivity())
                                .setMessage(R.string.erro_conexao)
                                .setPositiveButton(R.string.ok, null).show();
                    }
                }
            }
        }
    }

}
