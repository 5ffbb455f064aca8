/*
 * Lists the evaluations of the event stored in EventoPrefs. Frag builds the list, progress, empty
 * and offline views, then either shows the offline panel or calls refresh. refresh cancels any
 * running ProcessoLoadAvaliacao and starts a new one. That task fetches getAvaliacoesDoEvento for
 * the event code and parses the reply into RetornoListaWS. onPostExecute then fills the list
 * through AvaliacaoEventoAdapter, shows the empty panel, or shows an error dialog. The retry
 * buttons and a local update broadcast also call refresh. The receiver is unregistered in
 * onDestroyView and the task is cancelled in onDestroy.
 */
package br.com.lannevio.evento.avaliacao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.lannevio.evento.Actions;
import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.base.FuncionalidadeActivity;
import br.com.lannevio.evento.base.OpenClickListener;
import br.com.lannevio.evento.common.FuncionalidadeTP;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.configuracao.ProcessoConfiguracao;
import br.com.lannevio.evento.persistencia.dao.MenuDAO;
import br.com.lannevio.evento.persistencia.po.MenuPO;
import br.com.lannevio.evento.persistencia.to.EventoTO;
import br.com.lannevio.evento.persistencia.to.MenuTO;
import br.com.lannevio.evento.util.AlertAndroid;
import br.com.lannevio.evento.util.DividerItemDecoration;
import br.com.lannevio.evento.util.LogHelper;
import br.com.lannevio.evento.util.RequestHelper;
import br.com.lannevio.evento.util.RetornoListaWS;
import br.com.tcsistemas.common.string.StringHelper;

import com.androidquery.AQuery;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity para mostrar a lista de avaliações do evento
 */
public class AvaliacaoEventoActivity extends FuncionalidadeActivity{
    @Override
    public Fragment getFragment() {
        Frag f = new Frag();
        // Forwards the intent extras as the fragment's arguments.
        f.setArguments(getIntent().getExtras());
        return f;
    }

    public static class Frag extends FragmentExtended{

        /**
         * The four panels below take turns on screen: progress, empty, offline and the list. Each
         * code path sets their visibility together.
         */
        private View progressBar;
        /**
         * Latest load task, kept so that refresh and onDestroy can cancel it.
         */
        private ProcessoLoadAvaliacao processo;
        private CustomizacaoCliente customizacaoCliente;
        private View empty ;
        /**
         * Event read from EventoPrefs when the view is created; the background task sends its code
         * as id_evento.
         */
        private EventoTO eventoAvaliado;

        private OpenClickListener openClickListener;
        private RecyclerView recyclerView;
        private BroadcastReceiver refreshReceiver;
        private View offline;


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            customizacaoCliente = new CustomizacaoCliente(getActivity());

            eventoAvaliado = EventoPrefs.getEvento(getContext());

            //Tenta pegar o título do menu, caso não ache usa o titulo que está nas configuração.
            MenuPO menuPO = new MenuDAO(getContext()).findByFuncionalidade(MenuTO.TIPO_MENU_PRINCIPAL, FuncionalidadeTP.AVALIACAO.getIdFuncionalidade());
            // A blank menu label counts as missing and falls back to the configured title.
            if(menuPO != null && menuPO.getMenuTO() != null && StringHelper.isNotBlank(menuPO.getMenuTO().getLabel())) {
                getActivity().setTitle(menuPO.getMenuTO().getLabel());
            }else{
                getActivity().setTitle(customizacaoCliente.getFuncionalidadeTitulo(FuncionalidadeTP.AVALIACAO));
            }

            final View view = inflater.inflate(R.layout.ly_recycler, container, false);


            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
            // The list stays hidden until fillList has records to show, so the screen opens with
            // only the progress view.
            recyclerView.setVisibility(View.GONE);

            progressBar = view.findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.progress);
            progressBar.setVisibility(View.VISIBLE);

            empty = view.findViewById(android.R.id.empty);
            final AQuery aQuery = new AQuery(empty);
            // The empty panel reuses a generic layout, so its title text is set here.
            aQuery.id(R.id.textview_titulo).text(getString(R.string.avaliacao_programacao_empty));


            View.OnClickListener onClickListener =  new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refresh();
                }
            };

            aQuery.id(R.id.button_tente_novamente).clicked(onClickListener);

            offline = view.findViewById(R.id.layout_offline);
            // The offline panel's retry button is forced visible; both retry buttons share the
            // same refresh listener.
            new AQuery(offline).id(R.id.button_tente_novamente).visible().clicked(onClickListener);

            // When offline, no task is started and the offline panel replaces the progress view.
            // The broadcast receiver below is still registered, so an update broadcast can start a
            // load later.
            if(! FragmentExtended.isOnline(getActivity())){
                progressBar.setVisibility(View.GONE);
                offline.setVisibility(View.VISIBLE);
            }else {
                refresh();
            }

            //Atualiza os dados ao receber o aviso de atualização das avaliações
            IntentFilter filter = new IntentFilter(Actions.getUpdateAvalicaoProgramacao());
            refreshReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    refresh();
                }
            };
            // Registration happens on each view creation. onDestroyView undoes it, so a recreated
            // view does not leave a second receiver behind.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, filter);

            return view;
        }

        /**
         * Cancelling the previous task before starting the next means only the newest request may
         * update the panels. THREAD_POOL_EXECUTOR runs the task in parallel rather than queueing
         * it behind other AsyncTasks on the default serial executor.
         */
        private void refresh() {
            if(processo != null){
                processo.cancel(true);
            }
            processo = new ProcessoLoadAvaliacao(getContext());
            processo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // getActivity() can already be null at this point, and unregistering needs it. Nulling
            // the field stops a second unregister.
            if(refreshReceiver != null && getActivity() != null){
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
                refreshReceiver = null;
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Cancelling here keeps a late result from touching the views of a destroyed fragment.
            if(processo != null){
                processo.cancel(true);
            }
        }

        /**
         * Preenche a lista com as avaliações AvaliacaoEventoTO que vem do WS: getAvaliacoesDoEvento
         */
        private void fillList(List<AvaliacaoEventoTO> registros){
            // A new adapter is built on every load. Then only the list is left visible.
            AvaliacaoEventoAdapter adapter = new AvaliacaoEventoAdapter(getActivity(), registros);
            recyclerView.setAdapter(adapter);
            empty.setVisibility(View.GONE);
            offline.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        /**
         * Inner, non-static class, so it reads eventoAvaliado and drives the views of the
         * enclosing Frag.
         */
        class ProcessoLoadAvaliacao extends AsyncTask<Void, String, Boolean> {
            private static final String TAG = "ProcessoAvaliacoesEvento";
            protected Context context;
            private CustomizacaoCliente customizacaoCliente;
            /**
             * Written in doInBackground and read in onPostExecute on the main thread.
             */
            RetornoListaWS<AvaliacaoEventoTO> retornoWS;

            public ProcessoLoadAvaliacao(Context context) {
                this.context = context;
                this.customizacaoCliente = new CustomizacaoCliente(context);
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                try{
                    ObjectMapper mapper = ProcessoConfiguracao.mapper;
                    // RetornoListaWS<AvaliacaoEventoTO> cannot be written as a class literal, so
                    // the generic type is built at runtime for Jackson.
                    JavaType type = mapper.getTypeFactory().constructParametricType(RetornoListaWS.class, AvaliacaoEventoTO.class);
                    Map<String,Object> params1 = new HashMap<>();
                    params1.put("id_evento", eventoAvaliado.getCodigo());
                    // The endpoint name is appended straight after the client's domain and content
                    // environment, with no separator added here.
                    String url = this.customizacaoCliente.getDominio()+this.customizacaoCliente.getAmbienteConteudo()+"getAvaliacoesDoEvento";
                    RequestHelper requestHelper = new RequestHelper();
                    String json = requestHelper.get(TAG, url, params1, false);
                    this.retornoWS = mapper.readValue(json, type);
                    return true;
                }catch (Exception e){
                    LogHelper.log(e);
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // AsyncTask normally routes a cancelled task to onCancelled. This check still
                // keeps a superseded result from changing the panels.
                if(isCancelled()){
                    return;
                }
                if(result){

                    // A null reply, null result, null record list or zero records all lead to the
                    // empty panel.
                    if(retornoWS != null && retornoWS.getResultado() != null && retornoWS.getResultado().getRegistros() != null && retornoWS.getResultado().getRegistros().size() > 0) {
                        fillList(retornoWS.getResultado().getRegistros());
                    }else{
                        empty.setVisibility(View.VISIBLE);
                        offline.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                    }
                }else{
                    // Only a dialog is shown; the panel visibility set before the load stays as it
                    // was.
                    AlertAndroid.showMessageDialog(getContext(), R.string.erro_na_busca);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
