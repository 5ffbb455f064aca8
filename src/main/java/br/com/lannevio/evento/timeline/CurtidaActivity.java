/*
 * Shows the people who liked one timeline post, which arrives as a PostagemTO in the launching
 * Intent's extras. onCreate builds the toolbar, list, empty panel and offline panel, then either
 * shows the offline panel or calls refresh. refresh starts a background Processo that downloads
 * the likes and parses them into a RetornoEventoListaWS of CurtidaTO. Back on the UI thread,
 * onPostExecute either fills the list through fillList and puts the count in the title, or shows
 * the empty panel. At most one Processo is kept in the processo field: refresh and onDestroy
 * cancel the current one before anything else can use its result.
 */
package br.com.lannevio.evento.timeline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.VisitantePrefs;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.configuracao.ProcessoConfiguracao;
import br.com.lannevio.evento.util.LogHelper;
import br.com.lannevio.evento.util.RequestHelper;
import br.com.lannevio.evento.util.RetornoEventoListaWS;

import com.androidquery.AQuery;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CurtidaActivity extends AppCompatActivity {

    private CustomizacaoCliente customizacaoCliente;
    private Processo processo;
    private PostagemTO postagemTO;
    private RecyclerView recyclerView;
    private BroadcastReceiver refreshReceiver;
    private View progressBar;
    private View content;
    private View empty;
    private View offline;
    private View progress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_timeline_curtidas);

        Toolbar toolbar = findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Drawable.setTint only exists from API 21, so on older devices the back arrow keeps its
        // default colour.
        Drawable drawable = toolbar.getNavigationIcon();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable.setTint(Color.parseColor(EventoPrefs.getEvento(this).getCorPrimaria()));
        }

        content = findViewById(R.id.content);
        // progress and progressBar look up the same id, so they refer to the same spinner view and
        // hiding either one hides it.
        progress = findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.progress);
        // The extras must hold a PostagemTO under PostagemTO.PARAM; its codigo later becomes the
        // id_timeline_social_post request parameter.
        postagemTO = (PostagemTO) getIntent().getExtras().getSerializable(PostagemTO.PARAM);

        customizacaoCliente = new CustomizacaoCliente(this);

        setTitle("");
        int cor = Color.parseColor(EventoPrefs.getEvento(this).getCorPrimaria());

        recyclerView = findViewById(R.id.recyclerview);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);

        // The list stays hidden until fillList has data to show, so the spinner is the only thing
        // visible while loading.
        recyclerView.setVisibility(View.GONE);

        progressBar = findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.progress);
        progressBar.setVisibility(View.VISIBLE);

        empty = findViewById(android.R.id.empty);
        AQuery aQuery = new AQuery(empty);
        aQuery.id(R.id.textview_titulo).text(getString(R.string.timeline_empty));
        // One listener serves the retry buttons on both the empty panel and the offline panel, and
        // both simply run refresh again.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        };
        aQuery.id(R.id.button_tente_novamente).clicked(clickListener);

        offline = findViewById(R.id.layout_offline);
        AQuery aqOffline = new AQuery(offline);
        aqOffline.id(R.id.button_tente_novamente).visible().clicked(clickListener);

        // Connectivity is checked only here; when offline no request is made and the spinner is
        // swapped for the offline panel.
        if (!FragmentExtended.isOnline(this)) {
            progressBar.setVisibility(View.GONE);
            offline.setVisibility(View.VISIBLE);
        }else{
            refresh();
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The running task is cancelled first so that a late response from an earlier attempt cannot
     * overwrite the views after a retry.
     */
    private void refresh(){

        if (processo != null)
            processo.cancel(true);
        offline.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        processo = new Processo(this);
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting in
        // the default serial queue.
        processo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Cancelling here keeps a request that finishes after the activity is gone from touching its
     * views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (processo != null)
            processo.cancel(true);
    }


    /**
     * A new adapter is built on each call, replacing any earlier list instead of appending to it.
     */
    private void fillList(List<CurtidaTO> list){

        CurtidaAdapter adapter = new CurtidaAdapter(this, list);

        recyclerView.setAdapter(adapter);
        recyclerView.setAdapter(adapter);
        empty.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);


    }

    /**
     * An inner, non-static class so it can read postagemTO and the activity's views directly; it
     * therefore holds a reference to the activity while it runs.
     */
    class Processo extends AsyncTask<Void, String, Boolean> {
        private static final String TAG = "ProcessoTimeline";
        private CustomizacaoCliente customizacaoCliente;
        protected Context context;
        /**
         * Written on the background thread in doInBackground and read afterwards on the UI thread
         * in onPostExecute.
         */
        RetornoEventoListaWS<CurtidaTO> retornoWS;

        public Processo(Context context) {
            this.context = context;
            customizacaoCliente = new CustomizacaoCliente(context);
        }

        /**
         * Returns true only when both the request and the JSON parsing finish without an
         * exception; any exception is logged and the result stays false.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            Boolean sucesso = false;
            try {
                ObjectMapper objectMapper = ProcessoConfiguracao.mapper;
                // A parametric type makes Jackson build CurtidaTO objects for the list elements
                // instead of generic maps.
                JavaType type = objectMapper.getTypeFactory().
                        constructParametricType(RetornoEventoListaWS.class, CurtidaTO.class);

                Map parametros = new HashMap<>();
                parametros.put("id_evento", EventoPrefs.getEvento(CurtidaActivity.this).getCodigo());
                parametros.put("id_visitante", VisitantePrefs.getVisitante(CurtidaActivity.this).getIdVisitante());
                parametros.put("id_timeline_social_post", postagemTO.getCodigo());
                // Asks for 100 items starting at offset 0; no later page is ever requested, so the
                // list shows only this first page.
                parametros.put("offset", "0");
                parametros.put("num_itens", "100");

                String json = new RequestHelper().get(TAG, "https://events.example/agenda/v1/ws/timelineSocial/getPostagemCurtidas", parametros);

                retornoWS = objectMapper.readValue(json, type);

                sucesso = true;
            } catch (Exception e) {
                LogHelper.log(e);
            }
            return sucesso;
        }

        /**
         * There are three outcomes: a non-empty list, an empty or null list, or a failed request.
         * The last two are handled the same way, by showing the empty panel with its retry button.
         * For example, 3 likes fill the list and format R.string.curtidas with 3 for the title.
         */
        @Override
        protected void onPostExecute(Boolean retorno) {
            if (!isCancelled()) {
                if (retorno) {
                    if (retornoWS != null && retornoWS.getData() != null && retornoWS.getData().size() > 0) {
                        progress.setVisibility(View.GONE);
                        content.setVisibility(View.VISIBLE);
                        fillList(retornoWS.getData());
                        setTitle(getString(R.string.curtidas, retornoWS.getData().size()));

                    } else {
                        empty.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                    }
                } else {
                    empty.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }

            }
        }
    }

}
