/*
 * Renders a social timeline in a RecyclerView: adapter position 0 is a header whose themed button
 * runs the caller's click listener, and each later position shows one post from the list, shifted
 * down by one. Binding fills a row from a PostagemTO, loads the photo and avatar through Picasso,
 * tints icons with the event's primary color, and wires taps to open the post, its likes or its
 * comments. A like tap changes the post's counters and the row at once, plays a sound, and sends
 * the change in a background task that takes its post from the shared postagemTOSelecionada field.
 * Deleting one's own post, after a confirmation, runs another task that shows the shared wait
 * dialog and broadcasts a timeline update once the request succeeds.
 */
package br.com.lannevio.evento.timeline;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.lannevio.evento.Actions;
import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.VisitantePrefs;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.configuracao.ProcessoConfiguracao;
import br.com.lannevio.evento.util.AlertAndroid;
import br.com.lannevio.evento.util.LogHelper;
import br.com.lannevio.evento.util.RequestHelper;
import br.com.lannevio.evento.util.RetornoEventoListaWS;
import br.com.lannevio.evento.util.RetornoEventoWS;
import br.com.tcsistemas.common.string.StringHelper;

import com.androidquery.AQuery;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimelineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type that getItemViewType returns for position 0 only; it is inflated and bound as a
     * HeaderHolder.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;


    // Lista com postagens de autores;
    private List<PostagemTO> postagens;
    /**
     * Kept for the adapter's lifetime and used for resources, Picasso, preferences, dialogs and
     * starting activities.
     */
    private Context context;
    private CustomizacaoCliente customizacaoCliente;
    private View.OnClickListener onClickListener;
    /**
     * Post targeted by the latest like, unlike or delete. Click handlers set it on the main thread
     * just before they create a task, because each task takes its post from this field.
     */
    PostagemTO postagemTOSelecionada;
    /**
     * One wait dialog, built on the first holder creation and reused by every delete.
     * ProcessoExcluir uses it without a null check, which works because a delete is only reachable
     * from a bound item row.
     */
    ProgressDialog progressDialog;
    /**
     * At most one like sound plays at a time; playSound releases the previous player before it
     * creates a new one.
     */
    MediaPlayer player;
    /**
     * Latest delete task, kept so that a new confirmation can cancel a run still in progress
     * before starting another.
     */
    ProcessoExcluir processoExcluir;

    /**
     * The list is stored by reference, so getPostagens returns this same list and the caller's
     * changes appear after a notify call.
     */
    public TimelineAdapter(Context context, List<PostagemTO> postagens, View.OnClickListener onClickListener) {
        this.context = context;
        this.customizacaoCliente = new CustomizacaoCliente(context);
        this.postagens = postagens;
        this.onClickListener = onClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int type) {
        // Created once here and reused by all later holders and binds.
        if (progressDialog == null) {
            progressDialog = AlertAndroid.getProgressDialog(context, R.string.aguarde, false);
        }
        // type comes from getItemViewType, so TYPE_ITEM means position 1 or higher; any other
        // value gets the header layout.
        if (type == TYPE_ITEM) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ly_item_timeline, viewGroup, false);
            // Overwritten on each item inflation, so it refers only to the most recently created
            // item view.
            aQuery = new AQuery(v);
            return new TimelineHolder(v);
        }
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ly_item_timeline_header, viewGroup, false);
        return new HeaderHolder(v);
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Parsed on every bind for both holder kinds. The stored event must be non-null here,
        // unlike in the delete dialog, which checks for null, and parseColor throws
        // IllegalArgumentException on a malformed color string.
        final int CORA = Color.parseColor(EventoPrefs.getEvento(context).getCorPrimaria());
        if (holder instanceof TimelineHolder) {
            // getItem subtracts one for the header, so adapter position 3 reads list index 2.
            final PostagemTO postagemTO = getItem(position);
            final TimelineHolder timelineHolder = (TimelineHolder) holder;
            // Stores the adapter position, including the header offset, on the post object itself.
            postagemTO.setPosition(position);
            timelineHolder.textViewAutor.setText(postagemTO.getNome());
            // pegar a data e hora extenso
            timelineHolder.textViewData.setText(postagemTO.getDataExtenso(context));
            // Views are recycled, so both branches set visibility. A blank description hides the
            // view so that no empty gap remains.
            if (StringHelper.isNotBlank(postagemTO.getDescricao())) {
                timelineHolder.textViewComentario.setVisibility(View.VISIBLE);
                timelineHolder.textViewComentario.setText(postagemTO.getDescricao());
            } else {
                timelineHolder.textViewComentario.setVisibility(View.GONE);
            }

            // The spinner shows until Picasso reports success or error for the photo of this bind.
            timelineHolder.progressBar.setVisibility(View.VISIBLE);
            final Drawable iconLiked = ContextCompat.getDrawable(context, R.drawable.icon_post_liked);
            final Drawable iconLikedCounter = ContextCompat.getDrawable(context, R.drawable.icon_like_counter);
            // setTint exists only from API 21, so older devices show the spinner and like icons in
            // their drawable colors.
            if (Build.VERSION.SDK_INT >= 21) {
                timelineHolder.progressBar.getIndeterminateDrawable().setTint(CORA);
                iconLiked.setTint(CORA);
                iconLikedCounter.setTint(CORA);
            }

            // coloca a foto
            Picasso.with(context).load(postagemTO.getFoto()).fit().into(timelineHolder.foto, new Callback() {
                @Override
                public void onSuccess() {
                    timelineHolder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    timelineHolder.progressBar.setVisibility(View.GONE);
                }
            });

            // Without an avatar, the pending request on this recycled view is cancelled so that an
            // earlier row's avatar load cannot land here, and the default thumbnail is set.
            if (StringHelper.isNotBlank(postagemTO.getAvatar())) {
                Picasso.with(context).load(postagemTO.getAvatar()).fit().into(timelineHolder.miniatura, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                    }
                });
            } else {
                Picasso.with(context).cancelRequest(timelineHolder.miniatura);
                timelineHolder.miniatura.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.avatar_thumb));
            }
            // A tap opens the post screen only when the post has a code; posts without one ignore
            // the tap.
            timelineHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (postagemTO.getCodigo() != null) {
                        Intent i = new Intent(context, PostagemActivity.class);
                        i.putExtra(PostagemTO.PARAM, postagemTO);
                        context.startActivity(i);
                    }
                }
            });
            // The likes summary shows only for a positive total. For example, a total of 3 picks
            // the plural form for 3 and formats it with 3.
            if (postagemTO.getTotalCurtidas() > 0) {
                timelineHolder.layoutCurtidas.setVisibility(View.VISIBLE);
                timelineHolder.imageCurtidas.setImageDrawable(iconLikedCounter);
                // firstLike is set only when this visitor likes a post that had zero likes, and it
                // replaces the count with the personal message.
                if (postagemTO.isFirstLike()) {
                    timelineHolder.textViewCurtidas.setText(context.getString(R.string.voce_curtiu_isso));
                } else {
                    timelineHolder.textViewCurtidas.setText(context.getResources().getQuantityString(R.plurals.feed_curtida, postagemTO.getTotalCurtidas(), postagemTO.getTotalCurtidas()));
                }
                timelineHolder.layoutCurtidas.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, CurtidaActivity.class);
                        intent.putExtra(PostagemTO.PARAM, postagemTO);
                        context.startActivity(intent);
                    }
                });
            } else {
                timelineHolder.layoutCurtidas.setVisibility(View.GONE);
            }

            // A positive visitor count means the current visitor has liked the post. It selects
            // the filled icon, the liked label and the event color.
            if (postagemTO.getVisitanteCurtidas() > 0) {
                timelineHolder.imageCurtir.setImageDrawable(iconLiked);
                timelineHolder.textViewCurtir.setText(R.string.curtiu);
                timelineHolder.textViewCurtir.setTextColor(CORA);
            } else {
                timelineHolder.imageCurtir.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_post_like));
                timelineHolder.textViewCurtir.setText(R.string.curtir);
                timelineHolder.textViewCurtir.setTextColor(ContextCompat.getColor(context, R.color.secondary_text));
            }

            // For example, 2 comments give the plural text for 2; zero shows the plain comment
            // action label.
            if (postagemTO.getTotalComentarios() > 0) {
                timelineHolder.textViewComentar.setText(context.getResources().getQuantityString(R.plurals.feed_comentario, postagemTO.getTotalComentarios(), postagemTO.getTotalComentarios()));
            } else {
                timelineHolder.textViewComentar.setText(R.string.comentar);
            }
            // The toggle changes the model and this row before the request is sent; the tasks'
            // completion leaves the row as it is.
            timelineHolder.layoutCurtir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ProcessoCurtir and ProcessoDescurtir copy this field when they are
                    // constructed, so it must be set before the task is created.
                    postagemTOSelecionada = postagemTO;
                    // Like path. A total of 0 sets firstLike and becomes 1, so the summary reads
                    // "you liked this"; a total of 4 becomes 5 and uses the plural text.
                    if (postagemTO.getVisitanteCurtidas() == 0) {
                        playSound();
                        postagemTO.setVisitanteCurtidas(1);
                        if (postagemTO.getTotalCurtidas() == 0) {
                            postagemTO.setFirstLike(true);
                        }
                        postagemTO.setTotalCurtidas(postagemTO.getTotalCurtidas() + 1);
                        timelineHolder.imageCurtir.setImageDrawable(iconLiked);
                        timelineHolder.textViewCurtir.setText(R.string.curtiu);
                        timelineHolder.textViewCurtir.setTextColor(CORA);
                        new ProcessoCurtir(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        // Unlike path. The total drops by one and firstLike is left unchanged;
                        // going from 1 to 0 hides the summary below.
                        postagemTO.setVisitanteCurtidas(0);
                        postagemTO.setTotalCurtidas(postagemTO.getTotalCurtidas() - 1);
                        timelineHolder.imageCurtir.setImageDrawable(ContextCompat.getDrawable(TimelineAdapter.this.context, R.drawable.icon_post_like));
                        timelineHolder.textViewCurtir.setText(R.string.curtir);
                        timelineHolder.textViewCurtir.setTextColor(ContextCompat.getColor(TimelineAdapter.this.context, R.color.secondary_text));
                        new ProcessoDescurtir(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }

                    // Repeats the bind-time summary logic, because the holder is not rebound after
                    // the toggle.
                    if (postagemTO.getTotalCurtidas() > 0) {
                        timelineHolder.layoutCurtidas.setVisibility(View.VISIBLE);
                        timelineHolder.imageCurtidas.setImageDrawable(iconLikedCounter);
                        if (postagemTO.isFirstLike()) {
                            timelineHolder.textViewCurtidas.setText(TimelineAdapter.this.context.getString(R.string.voce_curtiu_isso));
                        } else {
                            timelineHolder.textViewCurtidas.setText(TimelineAdapter.this.context.getResources().getQuantityString(R.plurals.feed_curtida, postagemTO.getTotalCurtidas(), postagemTO.getTotalCurtidas()));
                        }
                        timelineHolder.layoutCurtidas.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(TimelineAdapter.this.context, CurtidaActivity.class);
                                intent.putExtra(PostagemTO.PARAM, postagemTO);
                                TimelineAdapter.this.context.startActivity(intent);
                            }
                        });
                    } else {
                        timelineHolder.layoutCurtidas.setVisibility(View.GONE);
                    }
                }
            });
            timelineHolder.layoutComentar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, PostagemActivity.class);
                    i.putExtra(PostagemTO.PARAM, postagemTO);
                    i.putExtra(PostagemTO.PARAM_COMENTAR, true);
                    context.startActivity(i);
                }
            });
            // The options menu shows only on posts whose visitor id equals the logged-in
            // visitor's. equals is called on the stored visitor's id, so that id must be non-null.
            if (VisitantePrefs.getVisitante(context).getIdVisitante().equals(postagemTO.getIdVisitante())) {
                timelineHolder.imageMenu.setVisibility(View.VISIBLE);
                timelineHolder.imageMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopupMenu popupMenu = new PopupMenu(context, timelineHolder.imageMenu);
                        popupMenu.getMenuInflater().inflate(R.menu.menu_timeline_postagem, popupMenu.getMenu());
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                // Only the delete item is handled, and true is returned for every
                                // item, marking the click as consumed.
                                switch (menuItem.getItemId()) {
                                    case R.id.menu_excluir:
                                        // The positive button is labeled "no" and only dismisses
                                        // the dialog; the negative button, labeled "yes", runs the
                                        // delete.
                                        final AlertDialog alert = new AlertDialog.Builder(context)
                                                .setMessage(R.string.confirmacao_excluir_postagem)
                                                .setPositiveButton(R.string.nao, null)
                                                .setNegativeButton(R.string.sim, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        // Set before the task is created, because
                                                        // ProcessoExcluir reads this field while its
                                                        // background work runs.
                                                        TimelineAdapter.this.postagemTOSelecionada = postagemTO;
                                                        // A cancelled task gets onCancelled instead of
                                                        // onPostExecute, so its broadcast is skipped and the
                                                        // new task's completion dismisses the dialog.
                                                        if (processoExcluir != null) {
                                                            processoExcluir.cancel(true);
                                                        }
                                                        processoExcluir = new ProcessoExcluir(context);
                                                        processoExcluir.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                    }
                                                })
                                                .create();
                                        // Button colors are applied on show, because
                                        // AlertDialog.getButton returns null before the dialog is
                                        // shown. Without a stored event, the client customization
                                        // color is used.
                                        alert.setOnShowListener(new DialogInterface.OnShowListener() {
                                            @Override
                                            public void onShow(DialogInterface dialogInterface) {
                                                if (EventoPrefs.getEvento(context) != null) {
                                                    int cor = Color.parseColor(EventoPrefs.getEvento(context).getCorPrimaria());
                                                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(cor);
                                                    alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(cor);
                                                } else {
                                                    int cor = Color.parseColor(new CustomizacaoCliente(context).getCorPrincipal());
                                                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(cor);
                                                    alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(cor);
                                                }
                                            }
                                        });
                                        alert.show();
                                        break;
                                }
                                return true;
                            }
                        });
                        popupMenu.show();
                    }
                });
            } else {
                timelineHolder.imageMenu.setVisibility(View.GONE);
            }
        } else {
            // The header button's background must be a GradientDrawable or the cast throws. It
            // gets a fill and a 4-pixel stroke in the event color, and the button forwards clicks
            // to the constructor's listener.
            HeaderHolder h = (HeaderHolder) holder;
            GradientDrawable gd = (GradientDrawable) h.button.getBackground();
            gd.setColor(CORA);
            gd.setStroke(4, CORA);
            h.button.setOnClickListener(onClickListener);
        }

    }

    /**
     * MediaPlayer.create returns null when it fails; the resulting exception is caught along with
     * any others, so a failed sound never stops the like from going through.
     */
    private void playSound() {
        try {
            if (player != null) {
                player.release();
                player = null;
            }
            player = MediaPlayer.create(context, R.raw.like);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The player that finished releases itself, and the field is cleared only if
                    // it still points to that player, so a newer player started by a quick second
                    // tap is kept.
                    mp.release();
                    if (player == mp) {
                        player = null;
                    }
                }
            });
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // a posição 0 é o header
    public PostagemTO getItem(int position) {
        // Valid only for positions 1 and up. Position 0 would ask for index -1 and throw.
        return postagens.get(position - 1);
    }

    AQuery aQuery;

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;
        return TYPE_ITEM;
    }

    public List<PostagemTO> getPostagens() {
        return postagens;
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {

        public Button button;

        public HeaderHolder(View v) {
            super(v);
            button = (Button) v.findViewById(R.id.button);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still yields a count of 1, so only the header shows.
        return postagens.size() + 1;  // soma + 1 por causa do header
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id does not follow its post when the list shifts.
        // RecyclerView uses them only when stable ids are enabled.
        return position;
    }

    /**
     * Looks up each child view once per inflation, so that binds reuse the references.
     */
    public static class TimelineHolder extends RecyclerView.ViewHolder {
        public TextView textViewAutor, textViewData, textViewComentario;
        public ImageView foto, miniatura;
        public View layoutCurtir, layoutCurtidas, layoutComentar;
        public ImageView imageCurtir, imageCurtidas, imageMenu;
        public TextView textViewCurtidas, textViewCurtir, textViewComentar;
        public ProgressBar progressBar;

        public TimelineHolder(View v) {
            super(v);
            textViewAutor = (TextView) v.findViewById(R.id.textview_autor);
            textViewData = (TextView) v.findViewById(R.id.textview_data);
            textViewComentario = (TextView) v.findViewById(R.id.textview_comentario);
            foto = (ImageView) v.findViewById(R.id.image);
            miniatura = (ImageView) v.findViewById(R.id.miniatura);
            layoutCurtir = v.findViewById(R.id.layout_curtir);
            imageCurtir = (ImageView) v.findViewById(R.id.imageview_curtir);
            textViewCurtir = (TextView) v.findViewById(R.id.textview_curtir);
            layoutComentar = v.findViewById(R.id.layout_comentar);
            textViewComentar = (TextView) v.findViewById(R.id.textview_comentar);
            progressBar = (ProgressBar) v.findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.progress);
            layoutCurtidas = v.findViewById(R.id.layout_curtidas);
            imageCurtidas = (ImageView) v.findViewById(R.id.imageview_curtidas);
            textViewCurtidas = (TextView) v.findViewById(R.id.textview_curtidas);
            imageMenu = (ImageView) v.findViewById(R.id.imageview_options);
        }
    }

    /**
     * Sends a like for the post captured at construction, with the event code, the visitor id and
     * the post code. It returns false after logging any exception, including a missing event or
     * visitor in the preferences.
     */
    class ProcessoCurtir extends AsyncTask<Void, String, Boolean> {

        private final static String TAG = "ProcessoCurtir";
        protected Context context;
        RetornoEventoListaWS<PostagemTO> retornoWS;
        private final PostagemTO postagem = postagemTOSelecionada;

        public ProcessoCurtir(Context context) {
            this.context = context;
            // Assigns the adapter's customizacaoCliente field; the task keeps no copy of its own.
            customizacaoCliente = new CustomizacaoCliente(context);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                ObjectMapper mapper = ProcessoConfiguracao.mapper;
                // The generic response type RetornoEventoListaWS<PostagemTO> is built at runtime,
                // because the type argument is erased and cannot come from a class literal.
                JavaType typeLista = mapper.getTypeFactory().constructParametricType(RetornoEventoListaWS.class, PostagemTO.class);
                Map req = new HashMap<>();

                req.put("id_evento", EventoPrefs.getEvento(context).getCodigo());
                req.put("id_visitante", VisitantePrefs.getVisitante(context).getIdVisitante());
                req.put("id_timeline_social_post", postagem.getCodigo());

                String json = new RequestHelper().post(TAG, "https://eventos.example/agenda/v1/ws/timelineSocial/curtirPostagem", req);
                retornoWS = mapper.readValue(json, typeLista);
                return true;
            } catch (Exception e) {
                LogHelper.log(e);
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // The parsed list is read only when the task was not cancelled and the request
            // succeeded, and no adapter state changes from it.
            if (!isCancelled() && success) {
                if ((retornoWS != null) && (retornoWS.getData() != null)) {
                    List<PostagemTO> lista = retornoWS.getData();
                    int tam = lista.size();
                }
            }
        }
    }

    /**
     * Same request shape and parsing as ProcessoCurtir, but sent to the unlike service, for the
     * post captured at construction.
     */
    class ProcessoDescurtir extends AsyncTask<Void, String, Boolean> {

        private final static String TAG = "ProcessoDescurtir";
        protected Context context;
        RetornoEventoListaWS<PostagemTO> retornoWS;
        private final PostagemTO postagem = postagemTOSelecionada;

        public ProcessoDescurtir(Context context) {
            this.context = context;
            customizacaoCliente = new CustomizacaoCliente(context);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                ObjectMapper mapper = ProcessoConfiguracao.mapper;
                JavaType typeLista = mapper.getTypeFactory().constructParametricType(RetornoEventoListaWS.class, PostagemTO.class);
                Map req = new HashMap<>();

                req.put("id_evento", EventoPrefs.getEvento(context).getCodigo());
                req.put("id_visitante", VisitantePrefs.getVisitante(context).getIdVisitante());
                req.put("id_timeline_social_post", postagem.getCodigo());

                String json = new RequestHelper().post(TAG, "https://eventos.example/agenda/v1/ws/timelineSocial/descurtirPostagem", req);
                retornoWS = mapper.readValue(json, typeLista);
                return true;
            } catch (Exception e) {
                LogHelper.log(e);
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (!isCancelled() && success) {
                if ((retornoWS != null) && (retornoWS.getData() != null)) {
                    List<PostagemTO> lista = retornoWS.getData();
                    int tam = lista.size();
                }
            }
        }
    }

    /**
     * Deletes the selected post on the server, with the shared dialog shown during the request and
     * a broadcast sent on success.
     */
    class ProcessoExcluir extends AsyncTask<Void, String, Boolean> {

        private final static String TAG = "ProcessoExcluirPostagem";
        protected Context context;
        RetornoEventoWS<Boolean> retornoWS;

        public ProcessoExcluir(Context context) {
            this.context = context;
            customizacaoCliente = new CustomizacaoCliente(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread before doInBackground, so the dialog is visible
            // for the whole request.
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                ObjectMapper mapper = ProcessoConfiguracao.mapper;
                // The response is parsed as RetornoEventoWS<Boolean>, but its value is never
                // inspected. Success only means the request and the parse did not throw.
                JavaType typeLista = mapper.getTypeFactory().constructParametricType(RetornoEventoWS.class, Boolean.class);
                Map req = new HashMap<>();

                req.put("id_evento", EventoPrefs.getEvento(context).getCodigo());
                req.put("id_visitante", VisitantePrefs.getVisitante(context).getIdVisitante());
                // Unlike the like tasks, this reads the shared field when the background work runs
                // instead of copying it at construction.
                req.put("id_timeline_social_post", postagemTOSelecionada.getCodigo());

                String json = new RequestHelper().post(TAG, "https://eventos.example/agenda/v1/ws/timelineSocial/excluirPublicacaoVisitante", req);
                retornoWS = mapper.readValue(json, typeLista);
                return true;
            } catch (Exception e) {
                LogHelper.log(e);
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // The dialog is dismissed first, whatever the outcome.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The row is not removed here; the broadcast with the update-timeline action and the
            // delete flag leaves the refresh to its receiver.
            if (!isCancelled() && success) {
                Intent intent = new Intent();
                intent.setAction(Actions.getUpdateTimeline());
                intent.putExtra("delete", true);
                context.sendBroadcast(intent);
            }
        }
    }
}
