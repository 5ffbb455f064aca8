/*
 * Shows one social-timeline post with its photo, author, likes and a paged list of comments, and
 * lets the visitor like or unlike it, comment on it, or delete it if it is their own. onCreate
 * either takes the post from the intent extras or, when opened with only a notification context,
 * fetches it through ProcessoGetPostagem. In both cases fillDetails binds the views and then
 * getComentarios loads the first comment page. Each nested AsyncTask sends one web-service request
 * off the main thread and then updates the shared fields postagemTO, offset, comentariosCarregados
 * and scrollDown in onPostExecute. Like and comment changes are broadcast with the updated post,
 * and a deletion broadcasts a timeline update and closes the screen.
 */
package br.com.lannevio.evento.timeline;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import br.com.lannevio.evento.gcm.NotificationContext;
import br.com.lannevio.evento.util.AlertAndroid;
import br.com.lannevio.evento.util.AsynctaskHelper;
import br.com.lannevio.evento.util.LogHelper;
import br.com.lannevio.evento.util.RequestHelper;
import br.com.lannevio.evento.util.RetornoEventoListaWS;
import br.com.lannevio.evento.util.RetornoEventoWS;
import br.com.tcsistemas.common.string.StringHelper;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity owns all state, and its inner AsyncTask classes read and write that state directly
 * through the outer instance (postagemTO, offset, the input views).
 */
public class PostagemActivity extends AppCompatActivity {
    /**
     * Kept so that a second fetch can cancel the one still running before it starts.
     */
    private ProcessoGetPostagem processoGetPostagem;
    /**
     * The current comment-page task. getComentarios cancels it before replacing it, and the paging
     * click ignores taps while its status is not FINISHED.
     */
    private ProcessoGetComentarios processoGetComentarios;
    /**
     * Plays the like sound. It is released before each new sound and in onDestroy so that only one
     * native player is held.
     */
    MediaPlayer player;
    /**
     * Created once in onCreate and shown by ProcessoExcluir while a deletion request runs.
     */
    ProgressDialog progressDialog;
    /**
     * The post on screen. Like, unlike and comment handlers change it in place and then broadcast
     * it, so it must be set before fillDetails runs.
     */
    private PostagemTO postagemTO;
    private RecyclerView recyclerView;
    ProgressBar progressComentar;
    TextView textViewComentar;
    ProcessoExcluir processoExcluir;
    View layoutPaginar;
    private ProcessoComentar processoComentar;
    View layoutComentar;
    /**
     * Set by a successful comment so that the next fillComments scrolls to the input once.
     * fillComments then clears it.
     */
    boolean scrollDown = false;
    /**
     * Read from the intent. When true, the first finished comment load focuses the input and opens
     * the keyboard, and then the flag is cleared so later loads don't repeat it.
     */
    boolean isComentar;
    EditText editTextComentario;
    private NestedScrollView content;
    ImageView imageViewEnviar;

    private NotificationContext notificationContext;
    private View layoutMain;

    /**
     * Index of the first comment to request. Each "load more" tap raises it by numitens, so after
     * two taps it is 10 and the request asks for 5 items starting at 10. A failed later load
     * lowers it again, and a new comment resets it to 0.
     */
    int offset = 0;
    /**
     * Page size sent as num_itens. It is also used in the paging-visibility checks and in the
     * scroll timings.
     */
    int numitens = 5;

    /**
     * Every comment fetched so far. It is null until the first page arrives, and later pages are
     * inserted at the front.
     */
    List<ComentarioTO> comentariosCarregados;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout must be set before any findViewById below, and fillDetails expects the same
        // layout to hold all of its views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_timeline_postagem);

        content = (NestedScrollView)findViewById(R.id.content);
        layoutMain = findViewById(R.id.layout_main);
        layoutMain.setFocusableInTouchMode(!isComentar);

        // The toolbar's back arrow is tinted with the event's primary color. Drawable.setTint
        // exists only from API 21, hence the version check.
        Toolbar toolbar = (Toolbar) findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable arrow = toolbar.getNavigationIcon();
        if (Build.VERSION.SDK_INT >= 21) {
            arrow.setTint(Color.parseColor(EventoPrefs.getEvento(this).getCorPrimaria()));
        }
        setTitle(getString(R.string.foto));

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(false);
        // Nested scrolling is disabled so that the list scrolls as part of the surrounding
        // NestedScrollView instead of on its own.
        recyclerView.setNestedScrollingEnabled(false);
        // Hidden until fillComments gives it an adapter, so an empty list takes no space while the
        // first page loads.
        recyclerView.setVisibility(View.GONE);

        if (progressDialog == null) {
            progressDialog = AlertAndroid.getProgressDialog(this, R.string.aguarde, false);
        }

        // getBoolean returns false when the extra is absent, so a missing flag means no automatic
        // scroll to the input.
        isComentar = (Boolean)getIntent().getExtras().getBoolean(PostagemTO.PARAM_COMENTAR);

        // There are two ways in: a serialized post passed directly, or a notification context from
        // which the post must be fetched.
        if (getIntent().getExtras().getSerializable(PostagemTO.PARAM) != null) {
            postagemTO = (PostagemTO)getIntent().getExtras().getSerializable(PostagemTO.PARAM);
            fillDetails();
            getComentarios();
        }
        else {
            // On the notification path, ProcessoGetPostagem uses this context's sub-record as the
            // post id. It calls fillDetails and getComentarios itself once the post arrives.
            notificationContext = (NotificationContext) getIntent().getExtras().getSerializable("paramContextNotificaion");

            if (processoGetPostagem != null) {
                processoGetPostagem.cancel(true);
            }

            processoGetPostagem = new ProcessoGetPostagem(PostagemActivity.this);
            // THREAD_POOL_EXECUTOR lets the task run alongside the other tasks instead of queuing
            // behind them on the serial default executor.
            processoGetPostagem.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    /**
     * Binds every view from postagemTO and installs all listeners. It also assigns the fields
     * editTextComentario, imageViewEnviar, progressComentar and layoutPaginar, which
     * ProcessoGetComentarios.onPostExecute uses, so it must run before getComentarios, as both
     * callers do.
     */
    private void fillDetails() {
        // Color.parseColor throws IllegalArgumentException if the stored color string cannot be
        // parsed, which would stop the whole binding.
        final int corPrimaria = Color.parseColor(EventoPrefs.getEvento(this).getCorPrimaria());

        // These drawables are loaded once and captured by the listeners below, so a later toggle
        // reuses the same tinted instances.
        final Drawable iconLiked = ContextCompat.getDrawable(this, R.drawable.icon_post_liked);
        final Drawable iconLikedCounter = ContextCompat.getDrawable(this, R.drawable.icon_like_counter);
        final Drawable iconSend = ContextCompat.getDrawable(this, R.drawable.icon_send);

        if (Build.VERSION.SDK_INT >= 21) {
            iconLiked.setTint(corPrimaria);
            iconLikedCounter.setTint(corPrimaria);
            iconSend.setTint(corPrimaria);
        }

        ImageView imagemFoto = (ImageView)findViewById(R.id.image);
        // Picasso loads the image asynchronously. The empty callbacks mean a failed load simply
        // leaves the ImageView unchanged.
        Picasso.with(this)
                .load(postagemTO.getFoto())
                .into(imagemFoto, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                    }
                });

        // The author avatar is requested only for a non-blank URL; otherwise the layout's default
        // image stays.
        if (StringHelper.isNotBlank(postagemTO.getAvatar())) {
            ImageView miniatura = (ImageView) findViewById(R.id.miniatura);
            Picasso.with(this)
                    .load(postagemTO.getAvatar())
                    .into(miniatura, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                        }
                    });
        }

        TextView textViewAutor = ((TextView)findViewById(R.id.textview_autor));
        textViewAutor.setText(postagemTO.getNome());

        final TextView textViewComentario = ((TextView)findViewById(R.id.textview_comentario));
        if (StringHelper.isNotBlank(postagemTO.getDescricao())) {
            textViewComentario.setVisibility(View.VISIBLE);
            textViewComentario.setText(postagemTO.getDescricao());
        } else {
            textViewComentario.setVisibility(View.GONE);
        }

        TextView textViewData = ((TextView)findViewById(R.id.textview_data));
        textViewData.setText(postagemTO.getDataExtenso(this));

        final View layoutCurtidas = findViewById(R.id.layout_curtidas);
        final ImageView imageCurtidas = (ImageView)findViewById(R.id.imageview_curtidas);
        final TextView textViewCurtidas = ((TextView)findViewById(R.id.textview_curtidas));
        // With at least one like, the counter reads "you liked this" when isFirstLike is set.
        // Otherwise it uses the plural resource with the count, for example "3" with the quantity
        // form for 3.
        if (postagemTO.getTotalCurtidas() > 0) {
            layoutCurtidas.setVisibility(View.VISIBLE);
            imageCurtidas.setImageDrawable(iconLikedCounter);
            if (postagemTO.isFirstLike()) {
                textViewCurtidas.setText(getString(R.string.voce_curtiu_isso));
            }
            else {
                textViewCurtidas.setText(getResources().getQuantityString(R.plurals.feed_curtida, postagemTO.getTotalCurtidas(), postagemTO.getTotalCurtidas()));
            }
            // Tapping the counter opens CurtidaActivity with the post, presumably to list who
            // liked it.
            layoutCurtidas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PostagemActivity.this, CurtidaActivity.class);
                    intent.putExtra(PostagemTO.PARAM, postagemTO);
                    PostagemActivity.this.startActivity(intent);
                }
            });
        }
        else {
            layoutCurtidas.setVisibility(View.GONE);
        }

        final View layoutCurtir = findViewById(R.id.layout_curtir);
        final ImageView imageCurtir = (ImageView)findViewById(R.id.imageview_curtir);
        final TextView textViewCurtir = ((TextView)findViewById(R.id.textview_curtir));
        // A positive getVisitanteCurtidas means the current visitor has already liked the post, so
        // the button starts in the "liked" state.
        if (postagemTO.getVisitanteCurtidas() > 0) {
            imageCurtir.setImageDrawable(iconLiked);
            textViewCurtir.setText(R.string.curtiu);
            textViewCurtir.setTextColor(ContextCompat.getColor(this, R.color.liked));
        }
        else {
            imageCurtir.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_post_like));
            textViewCurtir.setText(R.string.curtir);
            textViewCurtir.setTextColor(ContextCompat.getColor(this, R.color.secondary_text));
        }
        // Toggles the like at once in both postagemTO and the views, then fires the request.
        // ProcessoCurtir and ProcessoDescurtir do not change the screen afterwards.
        layoutCurtir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (postagemTO.getVisitanteCurtidas() == 0) {
                    playSound();
                    postagemTO.setVisitanteCurtidas(1);
                    // When this like takes the total from 0 to 1, firstLike is set so that the
                    // counter shows "you liked this" instead of a count of one.
                    if (postagemTO.getTotalCurtidas() == 0) {
                        postagemTO.setFirstLike(true);
                    }
                    postagemTO.setTotalCurtidas(postagemTO.getTotalCurtidas()+1);
                    imageCurtir.setImageDrawable(iconLiked);
                    textViewCurtir.setText(R.string.curtiu);
                    textViewCurtir.setTextColor(ContextCompat.getColor(PostagemActivity.this, R.color.liked));
                    ProcessoCurtir processoCurtir = new ProcessoCurtir(PostagemActivity.this);
                    AsynctaskHelper.executeAsyncTask(processoCurtir, new Void[0]);
                }
                else {
                    postagemTO.setVisitanteCurtidas(0);
                    // Unliking lowers the total by one, for example from 4 to 3, and when it
                    // reaches 0 the counter block below is hidden.
                    postagemTO.setTotalCurtidas(postagemTO.getTotalCurtidas()-1);
                    imageCurtir.setImageDrawable(ContextCompat.getDrawable(PostagemActivity.this, R.drawable.icon_post_like));
                    textViewCurtir.setText(R.string.curtir);
                    textViewCurtir.setTextColor(ContextCompat.getColor(PostagemActivity.this, R.color.secondary_text));
                    ProcessoDescurtir processoDescurtir = new ProcessoDescurtir(PostagemActivity.this);
                    AsynctaskHelper.executeAsyncTask(processoDescurtir, new Void[0]);
                }

                // The broadcast carries the changed post under PostagemTO.PARAM with the
                // update-post action, so any registered receiver can refresh its copy.
                Intent intent = new Intent();
                intent.setAction(Actions.getUpdatePostagem());
                intent.putExtra(PostagemTO.PARAM, postagemTO);
                PostagemActivity.this.sendBroadcast(intent);

                // The counter block is recomputed here because the toggle may have moved the total
                // across zero in either direction.
                if (postagemTO.getTotalCurtidas() > 0) {
                    layoutCurtidas.setVisibility(View.VISIBLE);
                    imageCurtidas.setImageDrawable(iconLikedCounter);
                    if (postagemTO.isFirstLike()) {
                        textViewCurtidas.setText(getString(R.string.voce_curtiu_isso));
                    }
                    else {
                        textViewCurtidas.setText(getResources().getQuantityString(R.plurals.feed_curtida, postagemTO.getTotalCurtidas(), postagemTO.getTotalCurtidas()));
                    }
                    layoutCurtidas.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(PostagemActivity.this, CurtidaActivity.class);
                            intent.putExtra(PostagemTO.PARAM, postagemTO);
                            PostagemActivity.this.startActivity(intent);
                        }
                    });
                }
                else {
                    layoutCurtidas.setVisibility(View.GONE);
                }
            }
        });

        atualizarBotaoComentar();

        final ImageView imageMenu = ((ImageView)findViewById(R.id.imageview_options));
        // The options menu with delete appears only when the logged-in visitor's id equals the
        // post author's id.
        if (VisitantePrefs.getVisitante(this).getIdVisitante().equals(postagemTO.getIdVisitante())) {
            imageMenu.setVisibility(View.VISIBLE);
            imageMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popup = new PopupMenu(PostagemActivity.this, imageMenu);
                    popup.getMenuInflater().inflate(R.menu.menu_timeline_postagem, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            if (item.getItemId() == R.id.menu_excluir) {
                                // The positive button says "no" and has no listener, so it only
                                // dismisses the dialog. The negative button says "yes" and starts
                                // the deletion.
                                final AlertDialog alert = new AlertDialog.Builder(PostagemActivity.this)
                                        .setMessage(R.string.confirmacao_excluir_postagem)
                                        .setPositiveButton(R.string.nao, null)
                                        .setNegativeButton(R.string.sim, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Any earlier deletion task is cancelled so that
                                                // only one can reach onPostExecute.
                                                if (processoExcluir != null) {
                                                    processoExcluir.cancel(true);
                                                }
                                                processoExcluir = new ProcessoExcluir(PostagemActivity.this);
                                                processoExcluir.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                                            }
                                        })
                                        .create();
                                // Dialog buttons exist only after the dialog is shown, so they are
                                // colored in the show listener. The client customization color is
                                // used when no event is stored.
                                alert.setOnShowListener(new DialogInterface.OnShowListener() {
                                    @Override
                                    public void onShow(DialogInterface dialog) {
                                        if (EventoPrefs.getEvento(PostagemActivity.this) != null) {
                                            int color = Color.parseColor(EventoPrefs.getEvento(PostagemActivity.this).getCorPrimaria());
                                            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color);
                                            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(color);
                                        } else {
                                            CustomizacaoCliente customizacaoCliente1 = new CustomizacaoCliente(PostagemActivity.this);
                                            int color = Color.parseColor(customizacaoCliente1.getCorPrincipal());
                                            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color);
                                            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(color);
                                        }
                                    }
                                });
                                alert.show();
                            }
                            return true;
                        }
                    });
                    popup.show();
                }
            });
        } else {
            imageMenu.setVisibility(View.GONE);
        }

        final View layoutEnviar = findViewById(R.id.layout_enviar);
        layoutEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only text sends nothing. Otherwise the keyboard is hidden
                // and focus cleared before ProcessoComentar captures the text in its onPreExecute.
                if (StringHelper.isNotBlank(editTextComentario.getText().toString())) {
                    closeKeyboard();
                    editTextComentario.clearFocus();

                    if (processoComentar != null) {
                        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so only
                        // the newest comment task updates the screen.
                        processoComentar.cancel(true);
                    }

                    processoComentar = new ProcessoComentar(PostagemActivity.this);
                    processoComentar.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                }
            }
        });

        imageViewEnviar = (ImageView)findViewById(R.id.imageview_enviar);

        editTextComentario = (EditText)findViewById(R.id.edittext_comentario);

        editTextComentario.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus, the scroll view is animated toward the bottom. The duration grows with
                // the comments requested so far: offset 10 and numitens 5 give 1500 ms.
                if (hasFocus) {
                    int time = (numitens + offset) * 100;
                    ObjectAnimator.ofInt(content, "scrollY", content.getBottom()+2000).setDuration(time).start();
                }
            }
        });

        editTextComentario.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The send button inverts its colors: primary background with a white icon while there
            // is text, and white background with a primary icon when the box is blank.
            @Override
            public void afterTextChanged(Editable s) {
                if (StringHelper.isNotBlank(s.toString())) {
                    layoutEnviar.setBackgroundColor(corPrimaria);
                    if (Build.VERSION.SDK_INT >= 21) {
                        imageViewEnviar.getDrawable().setTint(Color.WHITE);
                    }
                } else {
                    layoutEnviar.setBackgroundColor(Color.WHITE);
                    if (Build.VERSION.SDK_INT >= 21) {
                        imageViewEnviar.getDrawable().setTint(corPrimaria);
                    }
                }
            }
        });

        progressComentar = (ProgressBar)findViewById(R.id.progress_comentar);
        if (Build.VERSION.SDK_INT >= 21) {
            // The spinner is tinted white from API 21, the same version check used for the other
            // tints.
            progressComentar.getIndeterminateDrawable().setTint(Color.WHITE);
        }

        layoutPaginar = findViewById(R.id.layout_paginar);
        TextView textViewPaginar = (TextView)findViewById(R.id.textview_paginar);
        // The "load more" link is shown only if comments remain beyond the first window. For
        // example, a total of 12 with offset 0 and 5 items gives 12 > 5, so it is shown.
        if (postagemTO.getTotalComentarios() > offset+numitens) {
            layoutPaginar.setVisibility(View.VISIBLE);
            textViewPaginar.setTextColor(corPrimaria);
            layoutPaginar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeKeyboard();
                    editTextComentario.clearFocus();

                    // Taps are ignored while a page load is still running, so offset advances by
                    // exactly one page per finished request.
                    if (processoGetComentarios != null && processoGetComentarios.getStatus() != AsyncTask.Status.FINISHED) {
                        return;
                    }

                    // offset is advanced before the request, which reads it on the background
                    // thread. ProcessoGetComentarios lowers it again if the load fails.
                    offset += numitens;

                    getComentarios();
                }
            });
        } else {
            layoutPaginar.setVisibility(View.GONE);
        }

        ImageView miniaturaPerfil = (ImageView)findViewById(R.id.miniatura_perfil);
        // The current visitor's own avatar is shown beside the comment input, and only for a
        // non-blank URL.
        String urlAvatar = VisitantePrefs.getVisitante(PostagemActivity.this).getAvatarOriginal();
        if (StringHelper.isNotBlank(urlAvatar)) {
            Picasso.with(PostagemActivity.this)
                    .load(urlAvatar)
                    .into(miniaturaPerfil, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                        }
                    });
        }
    }

    /**
     * Refreshes the comment button's label from postagemTO's total and reinstalls its click
     * listener. It is called from fillDetails and after each comment page loaded with data.
     */
    private void atualizarBotaoComentar() {
        layoutComentar = findViewById(R.id.layout_comentar);
        layoutComentar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus and the keyboard are requested at once, and smoothieScroll repeats both
                // after its delay together with the scroll.
                editTextComentario.requestFocus();
                openKeyboard();
                smoothieScroll();
            }
        });
        textViewComentar = ((TextView)findViewById(R.id.textview_comentar));
        // A positive total uses the plural resource with the count, for example 3 comments. A
        // total of 0 shows the plain "comment" label.
        if (postagemTO.getTotalComentarios() > 0) {
            textViewComentar.setText(getResources().getQuantityString(R.plurals.feed_comentario, postagemTO.getTotalComentarios(), postagemTO.getTotalComentarios()));
        }
        else {
            textViewComentar.setText(R.string.comentar);
        }
    }

    /**
     * Merges a fetched page into comentariosCarregados and rebuilds the list. The first page's
     * list object becomes the stored list itself, and each later page is inserted at index 0. For
     * example, stored [c5..c9] plus page [c0..c4] gives [c0..c9].
     */
    private void fillComments(List<ComentarioTO> collection) {
        if (comentariosCarregados == null) {
            comentariosCarregados = collection;
        }
        else {
            comentariosCarregados.addAll(0, collection);
        }

        // The link is hidden once the window reaches the total. For example, offset 10, numitens 5
        // and total 12 give 15 ≥ 12, so it is hidden.
        if (offset+numitens >= postagemTO.getTotalComentarios()) {
            layoutPaginar.setVisibility(View.GONE);
        }
        else {
            layoutPaginar.setVisibility(View.VISIBLE);
        }

        // A new adapter is built on every merge, so the RecyclerView redraws the whole accumulated
        // list.
        ComentarioAdapter adapter = new ComentarioAdapter(this, comentariosCarregados);

        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);

        // Only after the visitor's own comment has been reloaded does the view jump down to the
        // input. The flag is then reset so later pages do not scroll.
        if (scrollDown) {
            editTextComentario.clearFocus();
            content.smoothScrollTo(0, editTextComentario.getBottom()+2000);
            scrollDown = false;
        }
    }

    /**
     * Any exception, including start on a null player when MediaPlayer.create fails, is caught and
     * printed, so a sound problem never blocks the like.
     */
    private void playSound() {
        try {
            // The previous player is released before a new one is created, so rapid likes do not
            // pile up native players.
            if (player != null) {
                player.release();
                player = null;
            }
            player = MediaPlayer.create(this, R.raw.like);
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The keyboard is hidden before finishing so that it does not remain open over the
        // previous screen.
        closeKeyboard();
        finish();
        return false;
    }

    private void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the scroll view's window token, which works whichever view currently holds focus.
        imm.hideSoftInputFromWindow(content.getWindowToken(), 0);
    }

    private void openKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard even though focus was gained programmatically rather than
        // by a tap on the field.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * After a delay, focuses the input, opens the keyboard and animates the scroll toward the
     * bottom. Both the delay and the duration are (numitens + offset) × 50 ms, so offset 0 gives
     * 250 ms and offset 10 gives 750 ms.
     */
    private void smoothieScroll() {
        final int time = (numitens + offset) * 50;
        // The Handler is created on the main thread, so the posted runnable runs there and may
        // touch views.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                editTextComentario.requestFocus();

                openKeyboard();

                ObjectAnimator anim = ObjectAnimator.ofInt(content, "scrollY", content.getBottom()+2000).setDuration(time);
                anim.start();
            }
        }, time);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Cancels any running page load and starts one for the current offset and numitens. Callers
     * must update offset first, because the task reads it when it runs.
     */
    private void getComentarios() {
        if (processoGetComentarios != null) {
            processoGetComentarios.cancel(true);
        }

        processoGetComentarios = new ProcessoGetComentarios(this);
        processoGetComentarios.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling here means the comment task's onPostExecute, which touches views, does not
        // run after the activity is gone.
        if (processoGetComentarios != null) {
            processoGetComentarios.cancel(true);
        }

        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Fetches one page of comments for postagemTO. On completion it resets the input area, handles
     * the isComentar scroll, and merges non-empty data via fillComments.
     */
    class ProcessoGetComentarios extends AsyncTask<Void, String, Boolean> {
        private static final String TAG = "ProcessoGetComentarios";
        protected Context context;
        RetornoEventoListaWS<ComentarioTO> retornoWS;
        private CustomizacaoCliente customizacaoCliente;

        public ProcessoGetComentarios(Context context) {
            super();

            this.context = context;
            this.customizacaoCliente = new CustomizacaoCliente(this.context);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                ObjectMapper mapper = ProcessoConfiguracao.mapper;
                // A parametric JavaType is needed because of type erasure. Without it Jackson
                // could not know that the wrapper's list elements are ComentarioTO and would build
                // maps instead.
                JavaType javaType = mapper.getTypeFactory().constructParametricType(RetornoEventoListaWS.class, ComentarioTO.class);

                Map<String, String> parameters = new HashMap<>();
                parameters.put("id_evento", EventoPrefs.getEvento(PostagemActivity.this).getCodigo());
                parameters.put("id_visitante", VisitantePrefs.getVisitante(PostagemActivity.this).getIdVisitante());
                parameters.put("id_timeline_social_post", postagemTO.getCodigo());
                // offset and numitens are read here on the background thread, so their values at
                // run time, not at creation, select the page.
                parameters.put("offset", String.valueOf(offset));
                parameters.put("num_itens", String.valueOf(numitens));

                RequestHelper requestHelper = new RequestHelper();
                String response = requestHelper.get(TAG, "https://events.example/agenda/v1/ws/timelineSocial/getPostagemComentarios", parameters);

                retornoWS = mapper.readValue(response, javaType);
                return true;
            }
            catch (Exception e) {
                LogHelper.log(e);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean sucesso) {
            // The input area is reset before the cancel check and whatever the outcome. After a
            // posted comment, this reload is what clears the box and brings back the send icon.
            imageViewEnviar.setVisibility(View.VISIBLE);
            progressComentar.setVisibility(View.GONE);
            editTextComentario.setText(null);
            if (!isCancelled()) {
                // isComentar is honored only once, on the first load that finishes without being
                // cancelled.
                if (isComentar) {
                    smoothieScroll();
                    isComentar = false;
                }

                if (sucesso && retornoWS != null && retornoWS.getData() != null && retornoWS.getData().size() > 0) {
                    List<ComentarioTO> collection = retornoWS.getData();
                    // Collections.reverse flips the returned list in place. fillComments then
                    // keeps or prepends this same list object.
                    Collections.reverse(collection);

                    // Atualiza a lista de comentários
                    fillComments(collection);

                    // Atualiza a string do total de comentarios
                    atualizarBotaoComentar();
                } else if (!sucesso && offset > 0) {
                    // A failed later page undoes the advance made by the paging click, for example
                    // from 10 back to 5, so the next tap asks for the same page again. An empty
                    // but successful page keeps the advanced offset.
                    offset -= numitens;
                }
            }
        }
    }

    /**
     * Posts the unlike for postagemTO. The click handler has already updated the screen and
     * broadcast the change, and this onPostExecute leaves the screen as it is.
     */
    class ProcessoDescurtir extends AsyncTask<Void, String, Boolean> {
        private static final String TAG = "ProcessoDescurtir";
        protected Context context;
        RetornoEventoListaWS<PostagemTO> retornoWS;

        public ProcessoDescurtir(Context context) {
            super();
            this.context = context;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                ObjectMapper mapper = ProcessoConfiguracao.mapper;
                JavaType javaType = mapper.getTypeFactory().constructParametricType(RetornoEventoListaWS.class, PostagemTO.class);

                Map<String, String> parameters = new HashMap<>();
                parameters.put("id_evento", EventoPrefs.getEvento(this.context).getCodigo());
                parameters.put("id_visitante", VisitantePrefs.getVisitante(this.context).getIdVisitante());
                parameters.put("id_timeline_social_post", postagemTO.getCodigo());

                RequestHelper requestHelper = new RequestHelper();
                String response = requestHelper.post(TAG, "https://events.example/agenda/v1/ws/timelineSocial/descurtirPostagem", parameters);

                retornoWS = mapper.readValue(response, javaType);
                return true;
            }
            catch (Exception e) {
                LogHelper.log(e);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean sucesso) {
            if (!isCancelled()) {
                if (sucesso && retornoWS != null && retornoWS.getData() != null) {
                    if (retornoWS.getData().size() > 0) {
                    }
                }
            }
        }
    }

    /**
     * Posts the like for postagemTO. As with unlike, the view and the broadcast were already
     * handled by the click listener, and this onPostExecute makes no change.
     */
    class ProcessoCurtir extends AsyncTask<Void, String, Boolean> {
        private static final String TAG = "ProcessoCurtir";
        protected Context context;
        RetornoEventoListaWS<PostagemTO> retornoWS;

        public ProcessoCurtir(Context context) {
            super();
            this.context = context;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                ObjectMapper mapper = ProcessoConfiguracao.mapper;
                JavaType javaType = mapper.getTypeFactory().constructParametricType(RetornoEventoListaWS.class, PostagemTO.class);

                Map<String, String> parameters = new HashMap<>();
                parameters.put("id_evento", EventoPrefs.getEvento(this.context).getCodigo());
                parameters.put("id_visitante", VisitantePrefs.getVisitante(this.context).getIdVisitante());
                parameters.put("id_timeline_social_post", postagemTO.getCodigo());

                RequestHelper requestHelper = new RequestHelper();
                String response = requestHelper.post(TAG, "https://events.example/agenda/v1/ws/timelineSocial/curtirPostagem", parameters);

                retornoWS = mapper.readValue(response, javaType);
                return true;
            }
            catch (Exception e) {
                LogHelper.log(e);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean sucesso) {
            if (!isCancelled()) {
                if (sucesso && retornoWS != null && retornoWS.getData() != null) {
                    if (retornoWS.getData().size() > 0) {
                    }
                }
            }
        }
    }

    /**
     * Posts a new comment. onPreExecute captures the text and swaps the send icon for a spinner,
     * and onPostExecute either triggers a reload from the first page or restores the button and
     * shows an error.
     */
    class ProcessoComentar extends AsyncTask<Void, String, Boolean> {
        private static final String TAG = "ProcessoComentar";
        protected Context context;
        RetornoEventoListaWS<PostagemTO> retornoWS;
        String comentario;

        public ProcessoComentar(Context context) {
            super();
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The text is read here because onPreExecute runs on the main thread, while
            // doInBackground must not touch views.
            comentario = editTextComentario.getText().toString();
            imageViewEnviar.setVisibility(View.GONE);
            progressComentar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                Thread.sleep(1000);

                ObjectMapper mapper = ProcessoConfiguracao.mapper;
                JavaType javaType = mapper.getTypeFactory().constructParametricType(RetornoEventoListaWS.class, PostagemTO.class);

                Map<String, String> parameters = new HashMap<>();
                parameters.put("id_evento", EventoPrefs.getEvento(this.context).getCodigo());
                parameters.put("id_visitante", VisitantePrefs.getVisitante(this.context).getIdVisitante());
                parameters.put("id_timeline_social_post", postagemTO.getCodigo());
                parameters.put("comentario", comentario);

                RequestHelper requestHelper = new RequestHelper();
                String response = requestHelper.post(TAG, "https://events.example/agenda/v1/ws/timelineSocial/comentarPostagem", parameters);

                retornoWS = mapper.readValue(response, javaType);
                return true;
            }
            catch (Exception e) {
                LogHelper.log(e);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean sucesso) {
            if (!isCancelled()) {
                // Success requires non-empty data in the reply. Any other reply, or an exception,
                // falls through to restoring the send icon and showing a connection-error dialog,
                // and the typed text stays in the box.
                if (sucesso && retornoWS != null && retornoWS.getData() != null) {
                    if (retornoWS.getData().size() > 0) {
                        offset = 0;
                        // Dropping the loaded list makes the next fillComments start a fresh list
                        // instead of prepending.
                        comentariosCarregados = null;
                        scrollDown = true;
                        // The total is raised locally so that the reload's paging check and
                        // atualizarBotaoComentar count the new comment, for example moving from 4
                        // to 5.
                        postagemTO.setTotalComentarios(postagemTO.getTotalComentarios()+1);

                        // The reload's onPostExecute clears the text box and restores the send
                        // icon, which is why this branch returns before the restore lines below.
                        getComentarios();

                        Intent intent = new Intent();
                        intent.setAction(Actions.getUpdatePostagem());
                        intent.putExtra(PostagemTO.PARAM, postagemTO);
                        PostagemActivity.this.sendBroadcast(intent);
                        return;
                    }
                }
                imageViewEnviar.setVisibility(View.VISIBLE);
                progressComentar.setVisibility(View.GONE);
                AlertAndroid.showMessageDialog(PostagemActivity.this, R.string.erro_conexao);
            }
        }
    }

    /**
     * Deletes the visitor's own post behind a blocking progress dialog. On success it broadcasts a
     * timeline update flagged delete=true and closes the screen; on failure it only dismisses the
     * dialog.
     */
    class ProcessoExcluir extends AsyncTask<Void, String, Boolean> {
        private static final String TAG = "ProcessoExcluirPostagem";
        protected Context context;
        RetornoEventoWS<Boolean> retornoWS;

        public ProcessoExcluir(Context context) {
            super();
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                ObjectMapper mapper = ProcessoConfiguracao.mapper;
                JavaType javaType = mapper.getTypeFactory().constructParametricType(RetornoEventoWS.class, Boolean.class);

                Map<String, String> parameters = new HashMap<>();
                parameters.put("id_evento", EventoPrefs.getEvento(this.context).getCodigo());
                parameters.put("id_visitante", VisitantePrefs.getVisitante(this.context).getIdVisitante());
                parameters.put("id_timeline_social_post", postagemTO.getCodigo());

                RequestHelper requestHelper = new RequestHelper();
                String response = requestHelper.post(TAG, "https://events.example/agenda/v1/ws/timelineSocial/excluirPublicacaoVisitante", parameters);

                retornoWS = mapper.readValue(response, javaType);
                return true;
            }
            catch (Exception e) {
                LogHelper.log(e);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The dialog is dismissed before the cancel check, so it does not stay on screen after
            // a failed request.
            if (progressDialog.isShowing())
                progressDialog.dismiss();

            if (!isCancelled()) {
                if (result) {
                    Intent intent = new Intent();
                    intent.setAction(Actions.getUpdateTimeline());
                    intent.putExtra("delete", true);
                    this.context.sendBroadcast(intent);

                    // Finishing here returns to the previous screen, which can drop the deleted
                    // post after receiving the broadcast.
                    PostagemActivity.this.finish();
                }
            }
        }
    }

    /**
     * Loads the full post when the screen was opened from a notification. It fills the details and
     * then loads comments, or shows a connection-error dialog and leaves the views unbound.
     */
    class ProcessoGetPostagem extends AsyncTask<Void, String, Boolean> {
        private static final String TAG = "ProcessoGetPostagem";
        protected Context context;
        RetornoEventoWS<PostagemTO> retornoWS;

        public ProcessoGetPostagem(Context context) {
            super();
            this.context = context;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                ObjectMapper mapper = ProcessoConfiguracao.mapper;
                JavaType javaType = mapper.getTypeFactory().constructParametricType(RetornoEventoWS.class, PostagemTO.class);

                Map<String, String> parameters = new HashMap<>();

                parameters.put("id_evento", EventoPrefs.getEvento(PostagemActivity.this).getCodigo());
                parameters.put("id_visitante", VisitantePrefs.getVisitante(PostagemActivity.this).getIdVisitante());
                // notificationContext is set only on the notification path in onCreate, and its
                // sub-record is sent as the post id.
                parameters.put("id_timeline_social_post", notificationContext.getSubRegistro());

                RequestHelper requestHelper = new RequestHelper();
                String response = requestHelper.get(TAG, "https://events.example/agenda/v1/ws/timelineSocial/getPostagemDetalhes", parameters);

                retornoWS = mapper.readValue(response, javaType);
                return true;
            }
            catch (Exception e) {
                LogHelper.log(e);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (!isCancelled()) {
                if (result) {
                    if (retornoWS != null && retornoWS.getData() != null) {
                        // postagemTO must be assigned before fillDetails and getComentarios, since
                        // both read it.
                        postagemTO = retornoWS.getData();

                        fillDetails();

                        getComentarios();
                    }
                    else {
                        AlertAndroid.showMessageDialog(PostagemActivity.this, R.string.erro_conexao);
                    }
                }
                else {
                    AlertAndroid.showMessageDialog(PostagemActivity.this, R.string.erro_conexao);
                }
            }
        }
    }
}
