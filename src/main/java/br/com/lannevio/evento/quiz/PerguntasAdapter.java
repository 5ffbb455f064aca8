/*
 * RecyclerView adapter that lists a quiz's questions between a header row and a footer row holding
 * the conclude button. The constructor wraps the questions with two sentinel PerguntaTO entries,
 * and getItemViewType tells the row kinds apart by their id. Each item bind reuses or creates one
 * RadioButton per answer and restores the stored choice. It then attaches OnRespostaEscolhida,
 * which writes the choice into the shared QuizTO, persists it through PerguntaDAO and refreshes
 * the activity title with the answered count. The footer checks that every question has an answer
 * before it calls the listener supplied by the fragment. Images load through AQuery and
 * AtualizaBitmapAjaxCallback.
 */
package br.com.lannevio.evento.quiz;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.persistencia.dao.quiz.PerguntaDAO;
import br.com.lannevio.evento.persistencia.po.quiz.PerguntaPO;
import br.com.lannevio.evento.persistencia.to.quiz.PerguntaTO;
import br.com.lannevio.evento.persistencia.to.quiz.QuizTO;
import br.com.lannevio.evento.persistencia.to.quiz.RespostaTO;
import br.com.tcsistemas.common.string.StringHelper;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class PerguntasAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The header and footer codes are negative, so getItemViewType can tell them apart from real
     * questions, whose ids it treats as items when they are zero or more.
     */
    private static final int TIPO_HEADER = -1;

    private static final int TIPO_ITEM = 0;

    private static final int TIPO_FOOTER = -2;

    private final QuizTO quizTO;

    private final View.OnClickListener concluirClickListener;

    private final FragmentActivity activity;

    /**
     * The padded list's layout is header at position 0, questions at 1..n and footer at n+1; for 3
     * questions the size is 5 and the footer sits at 4.
     */
    private List<PerguntaTO> perguntas;

    public PerguntasAdapter(final FragmentActivity activity, QuizTO quizTO,
                            View.OnClickListener concluirClickListener) {

        this.quizTO = quizTO;
        this.concluirClickListener = concluirClickListener;
        this.activity = activity;

        // The capacity adds 2 for the header and footer sentinels added around the real questions.
        this.perguntas = new ArrayList<PerguntaTO>(quizTO.getPerguntas().size() + 2);
        this.perguntas.add(new PerguntaTO(TIPO_HEADER));
        this.perguntas.addAll(quizTO.getPerguntas());
        this.perguntas.add(new PerguntaTO(TIPO_FOOTER));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        if (viewType == TIPO_HEADER) {

            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.ly_quiz_perguntas_header, parent, false);
            viewHolder = new HeaderHolder(view);

        } else if (viewType == TIPO_FOOTER) {

            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.ly_quiz_perguntas_footer, parent, false);
            viewHolder = new FooterHolder(view);

        } else {

            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.ly_quiz_perguntas_item, parent, false);
            viewHolder = new ItemHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        int tipo = getItemViewType(position);

        Resources res = holder.itemView.getResources();

        if (tipo == TIPO_HEADER) {

            HeaderHolder headerHolder = (HeaderHolder) holder;
            headerHolder.titulo.setText(quizTO.getTitulo());
            // The resource text itself is used as the SimpleDateFormat pattern for the quiz end
            // date.
            SimpleDateFormat df = new SimpleDateFormat(res.getString(R.string.encerra_em));
            headerHolder.subtitulo1.setText(df.format(quizTO.getDataFim()));
            headerHolder.subtitulo2.setText(res.getString(R.string.quiz_item_subtitulo, quizTO.getRespondidos()));

        } else if (tipo == TIPO_FOOTER) {

            FooterHolder footerHolder = (FooterHolder) holder;
            // The button checks quizTO.getPerguntas() rather than the padded list, so the
            // sentinels never count as unanswered. The first unanswered question stops the scan
            // and shows the alert instead of concluding.
            footerHolder.button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    boolean todasRespondidas = true;
                    for (PerguntaTO perguntaTO : quizTO.getPerguntas()) {

                        if (perguntaTO.getIdRespostaEscolhida() == null) {

                            todasRespondidas = false;
                            break;
                        }
                    }

                    if (todasRespondidas) {

                        concluirClickListener.onClick(v);

                    } else {

                        activity.getSupportFragmentManager().beginTransaction()
                                .add(AlertDialogFragment.newInstance(null, null,
                                        R.string.quiz_preencha_respostas), "AlertDialogFragment")
                                .commitAllowingStateLoss();
                    }
                }
            });

        } else {
            final ItemHolder itemHolder = (ItemHolder) holder;

            // The header occupies position 0, so the position equals the question's 1-based number
            // that is shown below.
            PerguntaTO perguntaTO = perguntas.get(position);

            // The footer is at size - 1, so position + 2 == size holds only for the last question.
            // For example, with 3 questions (size 5) only position 3 hides its spacer.
            if (perguntas.size() == position + 2) {

                itemHolder.espacador.setVisibility(View.GONE);

            } else {

                itemHolder.espacador.setVisibility(View.VISIBLE);
            }

            // Questão número
            itemHolder.numeroQuestao.setText(res.getString(R.string.quiz_questao_num, position));

            // Título
            itemHolder.titulo.setText(perguntaTO.getPergunta());

            // Imagem
            if (StringHelper.isNotBlank(perguntaTO.getImagem())) {

                // urlImagem records which image this holder now expects. The callback compares
                // against it and drops results that arrive for an earlier bind after the row was
                // recycled.
                itemHolder.urlImagem = perguntaTO.getImagem();
                itemHolder.carregando.setVisibility(View.VISIBLE);
                itemHolder.imagem.setVisibility(View.GONE);
                itemHolder.placeholder.setVisibility(View.GONE);

                DisplayMetrics metrics = itemHolder.itemView.getResources().getDisplayMetrics();
                // Screen width in dp, for example 1080 px / density 3 = 360, passed to AQuery as
                // the target width.
                int largura = (int) (metrics.widthPixels / metrics.density);

                AQuery aq = new AQuery(itemHolder.itemView);
                aq.id(R.id.imagem).image(perguntaTO.getImagem(), false, true, largura, 0,
                        new AtualizaBitmapAjaxCallback(itemHolder, perguntaTO.getImagem()));

            } else {

                // Setting urlImagem to null makes any pending image callback for this recycled
                // holder return early.
                itemHolder.urlImagem = null;
                itemHolder.carregando.setVisibility(View.GONE);
                itemHolder.imagem.setVisibility(View.GONE);
                itemHolder.placeholder.setVisibility(View.GONE);
            }

            // Respostas
            String idRespostaSelecionada = perguntaTO.getIdRespostaEscolhida();
            // size is the number of buttons left from previous binds. The first size answers reuse
            // them in order, extra answers get new buttons, and any leftovers are hidden
            // afterwards.
            int size = itemHolder.respostas.getChildCount();
            int i = 0;

            // Remove o listener antes de reconfigurar a view reciclada, para que clearCheck e
            // check não disparem a gravação de uma resposta
            itemHolder.respostas.setOnCheckedChangeListener(null);

            // Clears the selection left by whatever question this recycled row showed before.
            itemHolder.respostas.clearCheck();
            for (RespostaTO respostaTO : perguntaTO.getRespostas()) {

                RadioButton radioButton;
                boolean encontrouRadioButton = false;

                if (i < size) {

                    radioButton = (RadioButton) itemHolder.respostas.getChildAt(i);
                    i++;
                    radioButton.setVisibility(View.VISIBLE);
                    encontrouRadioButton = true;

                } else {

                    // The new button has no id yet. RadioGroup gives one to children without an id
                    // when they are added, which is why addView happens before check() below.
                    radioButton = new RadioButton(itemHolder.respostas.getContext());
                }

                radioButton.setTextColor(res.getColor(R.color.quiz_resposta_inativa));
                radioButton.setText(respostaTO.getTexto());

                if (!encontrouRadioButton) {

                    // A 44 dp minimum height is converted to pixels, for example 132 px at density
                    // 3. Unit 2 in setTextSize is COMPLEX_UNIT_SP, so the text is 14sp.
                    radioButton.setMinimumHeight((int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 44, itemHolder.itemView.getResources().getDisplayMetrics()));
                    radioButton.setTextSize(2, 14);

                    itemHolder.respostas.addView(radioButton);
                }

                // Answer ids are compared without case. Only a question that has a stored choice
                // gets a checked button in the active colour.
                if (idRespostaSelecionada != null && idRespostaSelecionada
                        .equalsIgnoreCase(respostaTO.getIdQuizResposta())) {

                    itemHolder.respostas.check(radioButton.getId());
                    radioButton.setTextColor(itemHolder.respostas.getContext().getResources().getColor(R.color.quiz_resposta));
                }
            }

            // Esconde os botões de resposta excedentes
            for (; i < size; i++) {

                // Hidden buttons stay in the group so later binds with more answers can reuse
                // them.
                itemHolder.respostas.getChildAt(i).setVisibility(View.GONE);
            }

            updateTituloActivity(quizTO);

            // The listener is attached only after the stored choice is restored, so restoring it
            // does not trigger a write.
            itemHolder.respostas.setOnCheckedChangeListener(new OnRespostaEscolhida(itemHolder.respostas
                    .getContext(), perguntaTO, quizTO));
        }
    }

    @Override
    public int getItemViewType(int position) {

        int viewType;
        Integer id = perguntas.get(position).getId();

        // The sentinels carry -1 and -2 as their ids, so any negative id other than -1 is treated
        // as the footer.
        if (id >= 0) {
            viewType = TIPO_ITEM;
        } else if (id == TIPO_HEADER) {
            viewType = TIPO_HEADER;
        } else {
            viewType = TIPO_FOOTER;
        }

        return viewType;
    }

    @Override
    public int getItemCount() {

        return perguntas.size();
    }

    /**
     * Counts answered questions against the total. For example, 2 answered out of 5 are formatted
     * into R.string.quiz_titulo_perguntas and set as the activity title. This runs on every item
     * bind and on every choice.
     */
    public void updateTituloActivity(QuizTO quizTO) {

        int todasRespostas = quizTO.getPerguntas().size();
        int respondidas = 0;
        for (PerguntaTO perguntaTO : quizTO.getPerguntas()) {

            if (perguntaTO.getIdRespostaEscolhida() != null) {

                respondidas += 1;
            }
        }

        String subtitle = activity.getString(R.string.quiz_titulo_perguntas, respondidas, todasRespostas);
        activity.setTitle(subtitle);
    }

    private static class HeaderHolder extends RecyclerView.ViewHolder {

        public TextView titulo;

        public TextView subtitulo1;

        public TextView subtitulo2;

        public HeaderHolder(View itemView) {

            super(itemView);

            this.titulo = (TextView) itemView.findViewById(R.id.titulo);
            this.subtitulo1 = (TextView) itemView.findViewById(R.id.subtitulo1);
            this.subtitulo2 = (TextView) itemView.findViewById(R.id.subtitulo2);
        }
    }

    private static class ItemHolder extends RecyclerView.ViewHolder {

        public TextView numeroQuestao;

        public TextView titulo;

        public ImageView imagem;

        public View placeholder;

        public View carregando;

        public View espacador;

        public RadioGroup respostas;

        public String urlImagem;

        public ItemHolder(View itemView) {

            super(itemView);

            this.numeroQuestao = (TextView) itemView.findViewById(R.id.numero_questao);
            this.titulo = (TextView) itemView.findViewById(R.id.titulo);
            this.imagem = (ImageView) itemView.findViewById(R.id.imagem);
            this.respostas = (RadioGroup) itemView.findViewById(R.id.radiogroup);
            this.espacador = itemView.findViewById(R.id.espacador);
            this.carregando = itemView.findViewById(R.id.carregando);
            this.placeholder = itemView.findViewById(R.id.placeholder);
        }
    }

    private static class FooterHolder extends RecyclerView.ViewHolder {

        public Button button;

        public FooterHolder(View itemView) {

            super(itemView);

            this.button = (Button) itemView.findViewById(R.id.button);
        }
    }

    /**
     * Callback para atualização da imagem da pergunta.
     */
    private static class AtualizaBitmapAjaxCallback extends BitmapAjaxCallback {

        /**
         * This is the holder the request was started for. It may have been rebound to another
         * question by the time the callback runs.
         */
        private ItemHolder itemHolder;

        private String imagem;

        public AtualizaBitmapAjaxCallback(ItemHolder itemHolder, String imagem) {

            this.itemHolder = itemHolder;
            this.imagem = imagem;
        }

        @Override
        protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {

            // The row was rebound to another image or to none, so this result is discarded and
            // does not touch the views.
            if (!imagem.equals(itemHolder.urlImagem)) {
                return;
            }

            // Lets AQuery's default handling apply the result to the ImageView before the
            // visibility is adjusted.
            super.callback(url, iv, bm, status);

            if (bm == null) {

                itemHolder.imagem.setVisibility(View.GONE);
                itemHolder.carregando.setVisibility(View.GONE);
                itemHolder.placeholder.setVisibility(View.VISIBLE);
                // A tap on the placeholder retries the download with this same callback, this time
                // with a target width of 0.
                itemHolder.placeholder.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        itemHolder.imagem.setVisibility(View.GONE);
                        itemHolder.carregando.setVisibility(View.VISIBLE);
                        itemHolder.placeholder.setVisibility(View.GONE);

                        AQuery aq = new AQuery(itemHolder.itemView);
                        aq.id(R.id.imagem)
                                .image(imagem, false, true, 0, 0, AtualizaBitmapAjaxCallback.this);
                    }
                });

            } else {

                itemHolder.carregando.setVisibility(View.GONE);
                itemHolder.placeholder.setVisibility(View.GONE);
                itemHolder.imagem.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Listener para obter a resposta escolhida pelo usuário e atualizar a quiz.
     */
    private class OnRespostaEscolhida implements RadioGroup.OnCheckedChangeListener {

        private final Context context;

        private final PerguntaTO perguntaTO;

        private final QuizTO quizTO;

        public OnRespostaEscolhida(Context context, PerguntaTO perguntaTO, QuizTO quizTO) {

            this.context = context;
            this.perguntaTO = perguntaTO;
            this.quizTO = quizTO;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int id) {

            PerguntaDAO perguntaDAO = new PerguntaDAO(context);

            // The index stays 0 when no child has the checked id.
            int indiceEscolhido = 0;

            for (int i = 0; i < group.getChildCount(); i++) {

                RadioButton radio = (RadioButton) group.getChildAt(i);

                if (radio.getId() == id) {

                    indiceEscolhido = i;
                    radio.setTextColor(context.getResources().getColor(R.color.quiz_resposta));

                } else {
                    radio.setTextColor(context.getResources().getColor(R.color.quiz_resposta_inativa));
                }
            }
            // The child index matches the answer index because binding fills the children in the
            // order of getRespostas().
            perguntaTO.setIdRespostaEscolhida(
                    perguntaTO.getRespostas().get(indiceEscolhido)
                            .getIdQuizResposta());
            // The choice is persisted at once, so the stored quiz that PerguntasFragment reloads
            // by key keeps it.
            perguntaDAO.update(new PerguntaPO(perguntaTO));

            updateTituloActivity(quizTO);
        }
    }
}
