/*
 * Shows a live poll inside a host activity: the fragment loads the poll's full question list once,
 * and separately asks the server every ten seconds which question is active and what status the
 * poll and question have. The list load and every poll both end in updateView, which picks one of
 * three panels: waiting, the active question with one numbered button per answer, or finished.
 * Tapping an answer button records its zero-based index; the vote button sends that answer's code,
 * and the skip button sends a null vote after a confirmation. A successful vote or skip stores the
 * question's position and the list size in default shared preferences, which is how updateView
 * later recognises the question as already answered.
 */
package br.com.lannevio.evento.enquete;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lannevio.androidlib.HttpHelper;
import br.com.lannevio.androidlib.widget.DialogCarregando;
import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.VisitantePrefs;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.configuracao.ProcessoConfiguracao;
import br.com.lannevio.evento.persistencia.to.EnqueteTO;
import br.com.lannevio.evento.persistencia.to.QuestaoAtualTO;
import br.com.lannevio.evento.persistencia.to.QuestaoTO;
import br.com.lannevio.evento.persistencia.to.RespostaTO;
import br.com.lannevio.evento.util.AnalyticsHelper;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Hosts ResponderFrag and passes the launching intent's extras through as the fragment's
 * arguments, so the caller must put a parcelable EnqueteTO under the key "EnqueteTO".
 */
public class ResponderActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_como_chegar);

        // The toolbar id comes from another package's R class than the layout, so the inflated
        // layout must still contain a view with that id; findViewById returns null otherwise.
        Toolbar toolbar = (Toolbar) findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // After recreation the fragment manager restores the existing fragment itself; adding
        // another here would stack a second copy on content_frame.
        if (savedInstanceState == null) {
            Fragment frag = new ResponderFrag();
            frag.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, frag).commit();
        }
    }

    /**
     * Up navigation just closes this screen rather than opening a parent activity.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return false;
    }

    /**
     * Holds all poll state; its fields are read on the UI thread and some are written from the
     * polling executor's threads.
     */
    public static class ResponderFrag extends FragmentExtended {
        private CustomizacaoCliente customizacaoCliente;
        private View mainView;
        private ScheduledExecutorService executorService;
        private Button botaoAguardando;
        private Button botaoConcluido;
        private TextView tituloAguardando;
        private Button botaoVotar;
        /**
         * Latest poll answer from the server; null until the first successful poll, and updateView
         * does nothing while it is null.
         */
        private QuestaoAtualTO questaoAtualTO;
        private EnqueteTO enqueteTO;
        /**
         * Question id the answer buttons were last built for, compared on each rebuild to tell
         * whether the active question changed.
         */
        private Integer idQuestaoAtual;
        /**
         * Zero-based index of the chosen answer, or null when nothing is chosen; it indexes both
         * listaBotoes and the question's respostas list.
         */
        private Integer botaoSelecionado;
        private ProcessoQuestoesEnquete processoQuestoesEnquete;
        /**
         * Holds whichever of the vote or skip tasks was started last, so onDestroy can cancel it.
         */
        private AsyncTask<String, String, Boolean> processoVoto;
        /**
         * Full question list, null until ProcessoQuestoesEnquete succeeds; its order defines the
         * question numbers shown to the user.
         */
        private List<QuestaoTO> listaQuestaoTO;
        /**
         * One-based position in listaQuestaoTO of the question last built, e.g. 3 for the item at
         * index 2; saved as the answered number after a vote or skip.
         */
        private int numQuestao = 0;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            customizacaoCliente = new CustomizacaoCliente(getContext());
            // Both the arguments and the EnqueteTO in them are dereferenced without checks, so
            // launching without them throws here or on the next line.
            enqueteTO = getArguments().getParcelable("EnqueteTO");
            getActivity().setTitle(enqueteTO.getTitulo());
            AnalyticsHelper.trackEnquete(getActivity(), enqueteTO.getTitulo());
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {

            // The panel initialisers below look up their views on mainView, so it must be inflated
            // before they run.
            mainView = inflater.inflate(R.layout.ly_enquete_responder, null);
            inicializaPainelAguardando();
            inicializaPainelConcluido();
            inicializaPainelQuestao();

            // The list load and the periodic poll run at the same time and may finish in either
            // order; both call updateView, and the question panel can only be built once
            // listaQuestaoTO and questaoAtualTO are both set.
            processoQuestoesEnquete = new ProcessoQuestoesEnquete(getContext()) {
                @Override
                protected void onPostExecute(Boolean ok) {
                    super.onPostExecute(ok);

                    // Guards against touching views or opening dialogs for a task cancelled in
                    // onDestroy.
                    if (isCancelled()) {
                        return;
                    }

                    if (ok) {
                        listaQuestaoTO = getResultado();
                        updateView();

                    } else {
                        // Without the question list no question can be shown, so the only way out
                        // is a non-cancelable dialog that closes the activity.
                        new AlertDialog.Builder(getContext())
                                .setMessage(R.string.erro_conexao)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        getActivity().finish();
                                    }
                                })
                                .setCancelable(false)
                                .show();
                    }
                }
            };

            // Runs on the shared thread pool rather than the default serial executor, so it does
            // not queue behind other AsyncTasks such as a vote.
            processoQuestoesEnquete.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, enqueteTO.getCodigo());

            // Polls at once and then every ten seconds; the same executor also runs the manual
            // refresh from the waiting panel's button.
            executorService = Executors.newScheduledThreadPool(5);
            executorService.scheduleAtFixedRate(runnable, 0, 10, TimeUnit.SECONDS);

            return mainView;
        }

        @Override
        public void onDestroy() {
            // Cancels both tasks before the executor shutdown so no callback reaches the fragment
            // after it is gone.
            super.onDestroy();
            if (processoQuestoesEnquete != null)
                processoQuestoesEnquete.cancel(true);
            if (processoVoto != null)
                processoVoto.cancel(true);
            // Interrompe a consulta periodica da questao ativa
            if (executorService != null)
                executorService.shutdownNow();
        }

        /**
         * One poll of the active question: skips when offline, otherwise posts the poll id to the
         * getQuestaoAtiva route for the current event and parses the reply into QuestaoAtualTO.
         */
        private Runnable runnable = new Runnable() {

            @Override
            public void run() {
                ObjectMapper mapper = ProcessoConfiguracao.mapper;
                JavaType javaType = mapper.getTypeFactory().constructType(QuestaoAtualTO.class);
                Map<String, String> parans = new HashMap<>();
                parans.put("id_enquete", enqueteTO.getCodigo());

                // Offline ticks are simply skipped; the next scheduled run tries again.
                if (!FragmentExtended.isOnline(getActivity()))
                    return;

                try {
                    String top = customizacaoCliente.getDominio()
                            + "eventos/evento/index.php?route=ws/enquete/getQuestaoAtiva&id_evento="
                            + EventoPrefs.getEvento(getContext()).getCodigo();
                    String halFeed = HttpHelper.doPost(top, parans);
                    // The field is assigned on this worker thread and read by updateView on the UI
                    // thread.
                    questaoAtualTO = mapper.readValue(halFeed, javaType);

                    // Views may only be changed on the UI thread, so the redraw is posted there.
                    ResponderFrag.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateView();
                        }
                    });
                } catch (Exception e) {
                    // Network and parse failures are only logged and not rethrown; an exception
                    // escaping a scheduleAtFixedRate task would suppress every later run.
                    e.printStackTrace();
                }
            }
        };

        private Button botaoPular;
        private View painelQuestao;
        private View painelAguardando;
        private View painelConcluido;
        private List<Button> listaBotoes;
        private LinearLayout layoutBotoes1;
        private LinearLayout layoutBotoes2;

        /**
         * Picks the panel from questaoAtualTO: poll status 1 means waiting, 2 means a question
         * cycle, any other value means finished. Within status 2, a question status of 2 shows the
         * question unless it was already answered; any other question status shows the waiting
         * panel with either the answered text or the waiting text.
         */
        public void updateView() {
            if (questaoAtualTO == null)
                return;

            if (questaoAtualTO.getEnqueteStatus() == 1) {
                // Aguardando pergunta
                tituloAguardando.setText(R.string.aguarde_liberacao_para);
                botaoAguardando.setText(R.string.ATUALIZAR);

                painelQuestao.setVisibility(View.GONE);
                painelConcluido.setVisibility(View.GONE);
                painelAguardando.setVisibility(View.VISIBLE);

            } else if (questaoAtualTO.getEnqueteStatus() == 2) {
                if (questaoAtualTO.getQuestaoStatus() == 2) {
                    // The answered marker is the key written after a successful vote or skip, e.g.
                    // poll "7" and question 42 give "enquete7_questao42_numero".
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

                    String key = String.format("enquete%s_questao%s_numero",
                            enqueteTO.getCodigo().toString(),
                            questaoAtualTO.getQuestaoAtual().toString());

                    if (preferences.contains(key)) {
                        // respondido
                        Integer tamanhoQuestoes =  preferences.getInt(String.format("enquete%s_quantidade_questoes", enqueteTO.getCodigo()), 0);
                        Integer numeroQuestao = preferences.getInt(String.format("enquete%s_questao%s_numero",
                                enqueteTO.getCodigo(),
                                questaoAtualTO.getQuestaoAtual().toString()), 0);

                        String text = String.format(getResources().getString(R.string.resposta_concluida), numeroQuestao, tamanhoQuestoes);

                        tituloAguardando.setText(text);
                        botaoAguardando.setText(R.string.proxima_pergunta);

                        painelQuestao.setVisibility(View.GONE);
                        painelConcluido.setVisibility(View.GONE);
                        painelAguardando.setVisibility(View.VISIBLE);
                    }
                    else if (listaQuestaoTO != null && questaoAtualTO != null) {
                        // Exibe a pergunta atual
                        for (int i=0; i<listaQuestaoTO.size(); i++) {
                            QuestaoTO questaoTO = listaQuestaoTO.get(i);

                            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(8, 8, 8, 8);

                            // Codes are compared as strings against the active id's text, e.g.
                            // code "42" matches id 42; if nothing matches, the buttons from the
                            // previous build stay on screen.
                            if (questaoTO.getCodigo().equals(questaoAtualTO.getQuestaoAtual().toString())) {
                                // The list position, not the question id, is what gets shown and
                                // saved as the question number.
                                numQuestao = i + 1;
                                // A choice made on an earlier question does not carry over to a new one.
                                if (!questaoAtualTO.getQuestaoAtual().equals(idQuestaoAtual))
                                    botaoSelecionado = null;
                                idQuestaoAtual = questaoAtualTO.getQuestaoAtual();

                                // Buttons are rebuilt on every poll, so the old list and both rows
                                // are emptied first to avoid duplicates.
                                if (listaBotoes == null)
                                    listaBotoes = new ArrayList<Button>(5);
                                else
                                    listaBotoes.clear();

                                layoutBotoes1.removeAllViews();
                                layoutBotoes2.removeAllViews();

                                // One button per answer, labelled from 1: up to three fit in the
                                // first row, four split two and two, five split three and two. The
                                // default label sits just before case 5 and falls through into it,
                                // so any other count, zero or more than five included, gets the
                                // five-button layout.
                                switch (questaoTO.getRespostas().size()) {
                                    case 1:
                                        Button buttonBotao = (Button) LayoutInflater.from(getContext()).inflate(R.layout.ly_botao_enquete, layoutBotoes1, false);
                                        buttonBotao.setOnClickListener(new BotaoOnClickListener(0));
                                        buttonBotao.setText(Integer.toString(1));

                                        layoutBotoes1.addView(buttonBotao);
                                        listaBotoes.add(buttonBotao);
                                        break;

                                    case 2:
                                        for (int j = 0; j < 2; j++) {
                                            buttonBotao = (Button) LayoutInflater.from(getContext()).inflate(R.layout.ly_botao_enquete, layoutBotoes1, false);
                                            buttonBotao.setOnClickListener(new BotaoOnClickListener(j));
                                            buttonBotao.setText(Integer.toString(j + 1));

                                            layoutBotoes1.addView(buttonBotao);
                                            listaBotoes.add(buttonBotao);
                                        }
                                        break;

                                    case 3:
                                        for (int j = 0; j < 3; j++) {
                                            buttonBotao = (Button) LayoutInflater.from(getContext()).inflate(R.layout.ly_botao_enquete, layoutBotoes1, false);
                                            buttonBotao.setOnClickListener(new BotaoOnClickListener(j));
                                            buttonBotao.setText(Integer.toString(j + 1));

                                            layoutBotoes1.addView(buttonBotao);
                                            listaBotoes.add(buttonBotao);
                                        }
                                        break;

                                    case 4:
                                        for (int j = 0; j < 2; j++) {
                                            buttonBotao = (Button) LayoutInflater.from(getContext()).inflate(R.layout.ly_botao_enquete, layoutBotoes1, false);
                                            buttonBotao.setOnClickListener(new BotaoOnClickListener(j));
                                            buttonBotao.setText(Integer.toString(j + 1));

                                            layoutBotoes1.addView(buttonBotao);
                                            listaBotoes.add(buttonBotao);
                                        }
                                        // The second row continues the numbering, so these
                                        // listeners get indexes 2 and 3, matching the answers'
                                        // positions in respostas.
                                        for (int j = 2; j < 4; j++) {
                                            buttonBotao = (Button) LayoutInflater.from(getContext()).inflate(R.layout.ly_botao_enquete, layoutBotoes2, false);
                                            buttonBotao.setOnClickListener(new BotaoOnClickListener(j));
                                            buttonBotao.setText(Integer.toString(j + 1));

                                            layoutBotoes2.addView(buttonBotao);
                                            listaBotoes.add(buttonBotao);
                                        }
                                        break;

                                    default:
                                    case 5:
                                        for (int j = 0; j < 3; j++) {
                                            buttonBotao = (Button) LayoutInflater.from(getContext()).inflate(R.layout.ly_botao_enquete, layoutBotoes1, false);
                                            buttonBotao.setOnClickListener(new BotaoOnClickListener(j));
                                            buttonBotao.setText(Integer.toString(j + 1));

                                            layoutBotoes1.addView(buttonBotao);
                                            listaBotoes.add(buttonBotao);
                                        }
                                        for (int j = 3; j < 5; j++) {
                                            buttonBotao = (Button) LayoutInflater.from(getContext()).inflate(R.layout.ly_botao_enquete, layoutBotoes2, false);
                                            buttonBotao.setOnClickListener(new BotaoOnClickListener(j));
                                            buttonBotao.setText(Integer.toString(j + 1));

                                            layoutBotoes2.addView(buttonBotao);
                                            listaBotoes.add(buttonBotao);
                                        }
                                        break;
                                }

                                // Stops searching once the active question has been built.
                                break;
                            }
                        }

                        // Rebuilt buttons start unselected, so a choice made on the same question
                        // before the last poll is drawn again here.
                        if (botaoSelecionado != null)
                            marcaBotao(botaoSelecionado);

                        painelQuestao.setVisibility(View.VISIBLE);
                        painelConcluido.setVisibility(View.GONE);
                        painelAguardando.setVisibility(View.GONE);
                    }

                } else {
                    // The question is not open for answers: the waiting panel is shown either way,
                    // with the answered text if this question was already voted on or skipped.
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

                    String key = String.format("enquete%s_questao%s_numero",
                            enqueteTO.getCodigo().toString(),
                            questaoAtualTO.getQuestaoAtual().toString());

                    if (preferences.contains(key)) {
                        // respondido
                        Integer tamanhoQuestoes =  preferences.getInt(String.format("enquete%s_quantidade_questoes", enqueteTO.getCodigo()), 0);
                        Integer numeroQuestao = preferences.getInt(String.format("enquete%s_questao%s_numero",
                                enqueteTO.getCodigo(),
                                questaoAtualTO.getQuestaoAtual().toString()), 0);

                        String text = String.format(getResources().getString(R.string.resposta_concluida), numeroQuestao, tamanhoQuestoes);

                        tituloAguardando.setText(text);
                        botaoAguardando.setText(R.string.proxima_pergunta);
                    } else {
                        // Aguardando pergunta
                        tituloAguardando.setText(R.string.aguarde_liberacao_para);
                        botaoAguardando.setText(R.string.ATUALIZAR);
                    }

                    painelQuestao.setVisibility(View.GONE);
                    painelConcluido.setVisibility(View.GONE);
                    painelAguardando.setVisibility(View.VISIBLE);
                }

            } else {
                // Concluiu enquete
                painelQuestao.setVisibility(View.GONE);
                painelConcluido.setVisibility(View.VISIBLE);
                painelAguardando.setVisibility(View.GONE);
            }
        }

        /**
         * Each answer button carries its zero-based index, e.g. the button labelled 3 holds 2.
         */
        public class BotaoOnClickListener implements View.OnClickListener {
            int botao;

            public BotaoOnClickListener(int botao) {
                this.botao = botao;
            }

            @Override
            public void onClick(View view) {
                // Clearing every background first keeps at most one button highlighted.
                desmarcaBotoes();
                marcaBotao(botao);
                botaoSelecionado = botao;
            }
        }

        /**
         * The index must be below the number of buttons built for the current question.
         */
        public void marcaBotao(int index) {
            listaBotoes.get(index).setBackgroundResource(R.drawable.btn_1);
        }

        /**
         * Resets every current button to the unselected background.
         */
        public void desmarcaBotoes() {
            for (Button buttonBotao : listaBotoes) {
                buttonBotao.setBackgroundResource(R.drawable.btn_4);
            }
        }

        /**
         * Binds the waiting panel; its button runs one extra poll on the executor at once, serving
         * as both refresh and next question. executorService is assigned only after this method in
         * onCreateView, which works because it is read at click time.
         */
        public void inicializaPainelAguardando() {
            painelAguardando = mainView.findViewById(R.id.painel_aguardando);
            botaoAguardando = (Button) mainView.findViewById(R.id.botao_aguardando);
            tituloAguardando = (TextView) mainView.findViewById(R.id.textview_titulo);
            botaoAguardando.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    executorService.execute(runnable);
                }
            });
        }

        /**
         * Binds the finished panel, whose button closes the activity.
         */
        public void inicializaPainelConcluido() {
            painelConcluido = mainView.findViewById(R.id.painel_concluido);
            botaoConcluido = (Button) mainView.findViewById(R.id.botao_concluido);
            botaoConcluido.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }

        /**
         * Binds the question panel: the two button rows plus the vote and skip actions.
         */
        public void inicializaPainelQuestao() {
            painelQuestao = mainView.findViewById(R.id.painel_questao);
            layoutBotoes1 = (LinearLayout) mainView.findViewById(R.id.lista_botoes_1);
            layoutBotoes2 = (LinearLayout) mainView.findViewById(R.id.lista_botoes_2);

            // Votar
            botaoVotar = (Button) mainView.findViewById(R.id.votar);
            botaoVotar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Voting needs a selected answer first; without one only a dialog is shown.
                    if (botaoSelecionado == null) {
                        new AlertDialog.Builder(getContext())
                                .setMessage(R.string.erro_selecione_resposta)
                                .setPositiveButton(R.string.ok, null)
                                .show();

                    } else {
                        final String idEnquete = enqueteTO.getCodigo();
                        String idVisitante = VisitantePrefs.getVisitante(getContext()).getIdVisitante();
                        // Stays empty if the active question is not in the list; otherwise the
                        // answer at the same position as the tapped button is sent.
                        String idResposta = "";

                        for (QuestaoTO questaoTO : listaQuestaoTO) {
                            if (questaoTO.getCodigo().equals(questaoAtualTO.getQuestaoAtual().toString())) {
                                idResposta = ((RespostaTO) questaoTO.getRespostas().get(botaoSelecionado)).getCodigo();
                                break;
                            }
                        }

                        // Shows a blocking loading dialog while the vote is sent; it is found
                        // again by its tag when the task ends.
                        processoVoto = new ProcessoVotar(getContext()) {
                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                DialogCarregando dialogCarregando = new DialogCarregando();
                                dialogCarregando.setCancelable(false);
                                dialogCarregando.show(getActivity().getSupportFragmentManager(), "DialogCarregando");
                            }

                            @Override
                            protected void onPostExecute(Boolean ok) {
                                super.onPostExecute(ok);

                                Fragment frag = getActivity().getSupportFragmentManager().findFragmentByTag("DialogCarregando");

                                if (frag != null) {
                                    // commitAllowingStateLoss lets the dialog be removed even
                                    // after the activity saved its state, where a plain commit
                                    // would throw.
                                    getActivity().getSupportFragmentManager().beginTransaction().remove(frag).commitAllowingStateLoss();
                                }

                                if (ok) {
                                    // Registra a questao respondida
                                    botaoSelecionado = null;
                                    String key = String.format("enquete%s_questao%s_numero", idEnquete,
                                            questaoAtualTO.getQuestaoAtual().toString());
                                    String keyTamanho = String.format("enquete%s_quantidade_questoes", idEnquete);

                                    SharedPreferences sharedPreferences = PreferenceManager
                                            .getDefaultSharedPreferences(getActivity());
                                    // Stores the one-based position and the list size, e.g. 3 and
                                    // 5, which the answered message shows later.
                                    sharedPreferences.edit().putInt(key, numQuestao)
                                            .putInt(keyTamanho, listaQuestaoTO.size())
                                            .commit();

                                    updateView();

                                } else {
                                    // Prefers the server's own message when the task produced one;
                                    // otherwise falls back to the generic connection error.
                                    if (getProcessoStatus() != null && getMensagem() != null) {
                                        Toast.makeText(getContext(), getMensagem(), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(getContext(), R.string.erro_conexao, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        };
                        // Arguments go in the order poll id, answer code, visitor id; execute uses
                        // the default serial executor.
                        processoVoto.execute(idEnquete, idResposta, idVisitante);
                    }
                }
            });

            // Pular
            botaoPular = (Button) mainView.findViewById(R.id.pular);
            botaoPular.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Visitor and question ids are captured when skip is tapped, before the
                    // confirmation dialog.
                    final String idVisitante = VisitantePrefs.getVisitante(getContext()).getIdVisitante();
                    final String idQuestao = questaoAtualTO.getQuestaoAtual().toString();

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                    alertDialog.setPositiveButton(R.string.sim, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A skip is sent as a null vote and, on success, recorded under the
                            // same keys as a real answer, so the question then counts as answered.
                            processoVoto = new ProcessoVotarNulo(getContext()) {
                                @Override
                                protected void onPostExecute(Boolean ok) {
                                    super.onPostExecute(ok);
                                    if (ok) {
                                        // Registra a questao respondida
                                        String key = String.format("enquete%s_questao%s_numero", enqueteTO.getCodigo(),
                                                questaoAtualTO.getQuestaoAtual().toString());
                                        String keyTamanho = String.format("enquete%s_quantidade_questoes", enqueteTO.getCodigo());

                                        SharedPreferences sharedPreferences = PreferenceManager
                                                .getDefaultSharedPreferences(getActivity());
                                        sharedPreferences.edit().putInt(key, numQuestao)
                                                .putInt(keyTamanho, listaQuestaoTO.size())
                                                .commit();

                                        updateView();

                                    } else {
                                        Toast.makeText(getContext(), R.string.erro_conexao, Toast.LENGTH_LONG).show();
                                    }
                                }
                            };
                            processoVoto.execute(idQuestao, idVisitante);
                        }
                    });
                    alertDialog.setNegativeButton(R.string.nao, null);
                    alertDialog.setMessage(R.string.pergunta_votar_nulo);
                    alertDialog.show();
                }
            });
        }
    }
}
