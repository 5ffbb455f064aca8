/*
 * Lists the contacts of the current event from the local database and syncs them from the web
 * service in the background. The activity only supplies the fragment. The fragment shows the
 * stored contacts at once, and when online it starts Processo, which inserts or updates the
 * downloaded contacts by external code and removes deleted ones. Processo then saves the sync date
 * and calls refresh to reload the list from the database. Tapping a row opens an email, site or
 * phone action based on the contact type, and the search box filters the adapter as text is typed.
 */
package br.com.lannevio.evento.sobre;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;

import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.androidlib.widget.DialogCarregando;
import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.base.FuncionalidadeActivity;
import br.com.lannevio.evento.common.ContatoTP;
import br.com.lannevio.evento.common.FuncionalidadeTP;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.configuracao.ProcessoConfiguracao;
import br.com.lannevio.evento.persistencia.dao.ContatoDAO;
import br.com.lannevio.evento.persistencia.dao.EventoDAO;
import br.com.lannevio.evento.persistencia.dao.MenuDAO;
import br.com.lannevio.evento.persistencia.dao.SincronizacaoDAO;
import br.com.lannevio.evento.persistencia.po.ContatoPO;
import br.com.lannevio.evento.persistencia.po.MenuPO;
import br.com.lannevio.evento.persistencia.po.SincronizacaoPO;
import br.com.lannevio.evento.persistencia.to.ContatoTO;
import br.com.lannevio.evento.persistencia.to.EventoTO;
import br.com.lannevio.evento.persistencia.to.MenuTO;
import br.com.lannevio.evento.persistencia.to.SincronizacaoTO;
import br.com.lannevio.evento.util.RequestHelper;
import br.com.lannevio.evento.util.RetornoListaWS;
import br.com.tcsistemas.common.string.StringHelper;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListContatoActivity extends FuncionalidadeActivity {

    @Override
    public Fragment getFragment() {
        return new Frag();
    }

    /**
     * Holds the adapter, list view and running task as fields so the click listener, the search
     * listener, refresh and Processo all work on the same instances.
     */
    public static class Frag extends FragmentExtended {

        private View mainView;
        private ContatoAdapter adapter;
        private EventoTO eventoTO;
        private ListView listView;
        /**
         * Last text typed into the search view; kept across onCreateOptionsMenu calls.
         */
        String termoPesquisa = null;
        /**
         * Kept so onDestroy can cancel it; stays null when the fragment started offline.
         */
        private Processo processo;

        public Frag() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            CustomizacaoCliente cliente = new CustomizacaoCliente(getActivity());
            MenuPO menuPO = new MenuDAO(getContext()).findByFuncionalidade(MenuTO.TIPO_MENU_PRINCIPAL, FuncionalidadeTP.CONTATO.getIdFuncionalidade());

            // Prefers the label configured for this feature in the main menu table. A missing row
            // or a blank label falls back to the client's default title.
            if (menuPO != null && menuPO.getMenuTO() != null && StringHelper.isNotBlank(menuPO.getMenuTO()   .getLabel())) {
                getActionBar().setTitle(menuPO.getMenuTO().getLabel());
            } else {
                getActionBar().setTitle(cliente.getFuncionalidadeTitulo(FuncionalidadeTP.CONTATO));
            }

            mainView = inflater.inflate(R.layout.ly_listagem_only, null);

            EventoDAO eventoDAO = new EventoDAO(getContext());
            // The current event scopes both the database query in refresh and the list shown.
            eventoTO = eventoDAO.getAtual();

            listView = (ListView) mainView.findViewById(R.id.listView);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    ContatoTO contatoTO = adapter.getItem(position);

                    // OUTROS and a null type do nothing on tap, in line with the adapter, which
                    // shows no icon for them.
                    if (contatoTO.getContatoTP() != null && contatoTO.getContatoTP() != ContatoTP.OUTROS) {
                        // BLOG, REDE_SOCIAL and SITE share openSite. CELULAR, FAX, PABX and
                        // TELEFONE share call. Any type not listed falls through silently.
                        switch (contatoTO.getContatoTP()) {
                            case EMAIL:
                                sendEmail(contatoTO.getValor());
                                break;
                            case BLOG:
                            case REDE_SOCIAL:
                            case SITE:
                                openSite(contatoTO.getValor());
                                break;
                            case CELULAR:
                            case FAX:
                            case PABX:
                            case TELEFONE:
                                call(contatoTO.getValor());
                                break;
                        }
                    }
                }
            });

            // Starts empty so the list view always has an adapter; refresh fills it.
            adapter = new ContatoAdapter(getContext(), new ArrayList<ContatoTO>());
            listView.setAdapter(adapter);

            // Offline only shows a toast, and the list still shows whatever was synced earlier.
            if (!isOnline()) {
                toastResource(R.string.offline);
            } else {
                processo = new Processo(getContext());
                //Thread de execução em paralelo
                processo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            // Runs immediately with stored data, and again from Processo.onPostExecute once the
            // sync finishes.
            refresh();

            return mainView;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (processo != null) {
                // cancel(true) interrupts the worker, and AsyncTask then calls onCancelled instead
                // of onPostExecute. This keeps the fragment manager of a destroyed fragment from
                // being used.
                processo.cancel(true);
            }
        }

        /**
         * Reloads the whole list from the database for the current event, replacing the adapter
         * contents rather than merging with them.
         */
        public void refresh() {
            ContatoDAO contatoDAO = new ContatoDAO(getActivity());

            List<ContatoTO> list = new ArrayList<>();

            for (ContatoPO contatoPO : contatoDAO.findByEvento(eventoTO)) {
                list.add(contatoPO.getContatoTO());
            }

            adapter.setLista(list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            // Clears items added by other menu owners before inflating the search menu, so the
            // search item is not duplicated.
            menu.clear();
            inflater.inflate(R.menu.menu_search, menu);
            MenuItem searchItem = menu.findItem(R.id.action_search);
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

            ImageView searchButton = (ImageView) searchView.findViewById(R.id.search_button);
            searchButton.setImageResource(R.drawable.icon_search);

            SearchView.OnQueryTextListener textChangeListener = new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    termoPesquisa = newText;
                    // this is your adapter that will be filtered
                    ((Filterable) listView.getAdapter()).getFilter().filter(newText);
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returns true to mark submit as handled, because filtering already happens on
                    // each text change.
                    return true;
                }
            };
            searchView.setOnQueryTextListener(textChangeListener);

            EditText eText = (EditText) searchView.findViewById(R.id.search_src_text);
            eText.setHint(R.string.pesquisar);

            if (termoPesquisa != null && !termoPesquisa.isEmpty()) {

            }
        }

        /**
         * Inner, not static, because it calls the fragment's isOnline, getContext,
         * getFragmentManager and refresh.
         */
        class Processo extends AsyncTask<Void, String, Boolean> {

            private static final String TAG = "ProcessoContatos";
            private List<ContatoTO> lista;
            private Context context;
            private final CustomizacaoCliente customizacaoCliente;

            public Processo(Context context) {
                this.context = context;
                this.customizacaoCliente = new CustomizacaoCliente(context);
            }

            @Override
            protected void onPreExecute() {
                // Shown with the tag "DialogCarregando", which onPostExecute uses to find and
                // remove it. Cancelling the dialog cancels the task.
                DialogCarregando dialog = new DialogCarregando();

                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Processo.this.cancel(true);
                    }
                });

                dialog.show(getFragmentManager(), "DialogCarregando");
            }

            @Override
            protected Boolean doInBackground(Void... args) {
                ContatoDAO dao = new ContatoDAO(context);

                try {

                    // Checked again on the worker thread, because the connection can drop between
                    // onCreateView and this point.
                    if (isOnline()) {
                        try {

                            ObjectMapper mapper = ProcessoConfiguracao.mapper;
                            JavaType type = mapper.getTypeFactory().constructParametricType(RetornoListaWS.class, ContatoTO.class);

                            SincronizacaoDAO sincronizacaoDAO = new SincronizacaoDAO(context);
                            SincronizacaoTO sincronizacaoTO = sincronizacaoDAO.get();

                            Map<String, String> params = new HashMap<>();
                            // Sends the date stored by the previous successful run. The date
                            // returned by the server is saved below for the next request.
                            params.put("data_registro", sincronizacaoTO.getContato());
                            params.put("id_evento", EventoPrefs.getEvento(getContext()).getCodigo());

                            String url = customizacaoCliente.getDominio() + customizacaoCliente.getAmbienteConteudo() + "geteventocontato";

                            String json = new RequestHelper().get(TAG, url, params, false);

                            // Discards any prefix before the first '{'. With no brace,
                            // substring(-1) throws and the task returns false.
                            String jsonText = json.substring(json.indexOf("{"));

                            RetornoListaWS<ContatoTO> retornoWS = mapper.readValue(jsonText, type);
                            this.lista = retornoWS.getResultado().getRegistros();

                            // Inserts or updates each contact by its external code. A match copies
                            // the local id onto the downloaded object so update hits the existing
                            // row.
                            for (ContatoTO t : lista) {
                                ContatoPO p = new ContatoPO(t);
                                ContatoPO contatoDB = dao.findByChaveExterna(t.getCodigoContato());

                                if (contatoDB != null) {
                                    //atualizo
                                    t.setId(contatoDB.getContatoTO().getId());
                                    dao.update(p);
                                } else {
                                    //persisto
                                    dao.create(p);
                                }
                            }

                            // Deleted codes arrive as integers and are converted to strings to
                            // match the external key. Codes with no local row are skipped.
                            List<Integer> codigosExcluidos = retornoWS.getResultado().getExcluidos();
                            for (Integer idExcluidos : codigosExcluidos) {

                                ContatoPO contatoPO = dao.findByChaveExterna(String.valueOf(idExcluidos));

                                if (contatoPO != null) {
                                    dao.remove(contatoPO);
                                }

                            }

                            // Saved only after every insert, update and removal succeeded. If any
                            // step throws, the next run asks again from the old date.
                            sincronizacaoTO.setContato(retornoWS.getResultado().getDataRegistro());
                            sincronizacaoDAO.update(new SincronizacaoPO(sincronizacaoTO));

                        } catch (UnknownHostException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                // Replaces the downloaded list once the data is in the database; the UI reloads
                // from the database in refresh.
                this.lista = new ArrayList<ContatoTO>();

                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if ( ! isCancelled() ){

                    // Error dialog and loading-dialog removal are separate transactions.
                    // commitAllowingStateLoss lets them commit even after the activity has saved
                    // its state.
                    FragmentTransaction ft = getFragmentManager().beginTransaction();

                    if (!result) {
                        ft.add( AlertDialogFragment.newInstance( null, null, R.string.erro_na_busca ), "AlertDialogFragment" ).commitAllowingStateLoss();
                    }

                    FragmentTransaction ft2 = getFragmentManager().beginTransaction();
                    Fragment dialog = getFragmentManager().findFragmentByTag("DialogCarregando");
                    if (dialog != null) {
                        ft2.remove(dialog).commitAllowingStateLoss();
                    }

                    // Reloads from the database so the rows include what was just synced; this
                    // also runs after a failure.
                    refresh();
                }
            }
        }
    }
}
