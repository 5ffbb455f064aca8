/*
 * Shows an event's social timeline as a one-column list or a three-column grid, loading posts from
 * a web service page by page and letting the visitor start a new photo post. TimelineActivity
 * hosts Frag, whose onCreateView wires both RecyclerViews, the publish button, the broadcast
 * receivers and pull-to-refresh, then calls refresh. refresh starts Processo, which fetches the
 * first page and rebuilds the adapters over the shared postagens list. Scrolling near the end
 * starts ProcessoPagina, which appends the next page to that list using the shared offset counter.
 * Posting goes from camera or gallery to the crop screen and then to CriarPostagemActivity, and a
 * successful result from that screen triggers refresh again.
 */
package br.com.lannevio.evento.timeline;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.lannevio.evento.Actions;
import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.VisitantePrefs;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.base.FuncionalidadeActivity;
import br.com.lannevio.evento.base.OpenClickListener;
import br.com.lannevio.evento.common.FuncionalidadeTP;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.configuracao.ProcessoConfiguracao;
import br.com.lannevio.evento.persistencia.dao.EventoDAO;
import br.com.lannevio.evento.persistencia.dao.MenuDAO;
import br.com.lannevio.evento.persistencia.po.MenuPO;
import br.com.lannevio.evento.persistencia.to.EventoTO;
import br.com.lannevio.evento.persistencia.to.MenuTO;
import br.com.lannevio.evento.util.AlertAndroid;
import br.com.lannevio.evento.util.LogHelper;
import br.com.lannevio.evento.util.RequestHelper;
import br.com.lannevio.evento.util.RetornoEventoListaWS;
import br.com.tcsistemas.common.string.StringHelper;

import com.androidquery.AQuery;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimelineActivity extends FuncionalidadeActivity {


    /**
     * Hands the launching intent's extras to the fragment as its arguments, which is how
     * ARG_ID_FILTRO reaches onCreateView.
     */
    @Override
    public Fragment getFragment() {
        Frag frag = new Frag();
        frag.setArguments(getIntent().getExtras());
        return frag;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Holds all timeline state: the postagens list that both adapters are built from, the offset
     * counter used by the paging task, and the active layout in gridline.
     */
    public static class Frag extends FragmentExtended {

        /**
         * Argument key for a visitor id. When it is present, only that visitor's posts are
         * requested, the publish button and options menu are hidden, and every reload uses the
         * grid.
         */
        public static final String ARG_ID_FILTRO = "ARG_ID_FILTRO";

        private View content;
        private View progress;
        private View empty;
        private View offline;
        private OpenClickListener openClickListener;

        SwipeRefreshLayout swipe;
        private View.OnClickListener onClickListener;
        private RecyclerView recyclerView;
        EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
        EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListenerGrid;
        private Processo processo;
        private ProcessoPagina processoPagina;
        private CustomizacaoCliente customizacaoCliente;
        View mainView;
        /**
         * These codes serve twice, as permission request codes in onRequestPermissionsResult and
         * as activity request codes in onActivityResult; each callback tells them apart by its own
         * code.
         */
        int REQUEST_IMAGE_CAMERA = 1;
        int REQUEST_IMAGE_GALLERY = 2;
        /**
         * Used as the request code when starting CriarPostagemActivity, not the crop screen; an OK
         * result from that screen refreshes the timeline.
         */
        int REQUEST_IMAGE_CROP = 3;
        TimelineAdapter timelineAdapter;
        TimelineGridAdapter gridAdapter;
        private BroadcastReceiver refreshReceiver;
        private BroadcastReceiver refreshItemReceiver;
        /**
         * Set by launchCamera and read back in onActivityResult as the crop source, so it must
         * still hold the path when the camera returns.
         */
        String photoPath;
        private Button buttonPublish;
        List<PostagemTO> postagens;
        MenuItem menuItem;
        /**
         * True while the grid is shown. onOptionsItemSelected toggles it, and Processo checks it
         * to pick the layout after a reload.
         */
        boolean gridline;
        int corPrimaria;
        private RecyclerView recyclerViewGrid;
        /**
         * Makes only the first Processo wait 1.5 s before its request. It is cleared afterwards,
         * so later refreshes fetch at once.
         */
        boolean initialDelay = true;
        private ProgressBar progressBar;

        private String idVisitanteFiltro = null;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // Arguments may be absent, for example when the activity was started without extras;
            // the filter then stays null and the full timeline is shown.
            if(getArguments() != null){
                idVisitanteFiltro = getArguments().getString(ARG_ID_FILTRO, null);
            }

            //region Layout Principal
            mainView = inflater.inflate(R.layout.ly_timeline, container, false);
            content = mainView.findViewById(R.id.content);
            content.setFocusableInTouchMode(true);

            TextView textoSocial = (TextView) content.findViewById(R.id.timeline_social_texto);
            EventoDAO eventoDAO = new EventoDAO(getContext());
            // Looks up the stored event by the current event code to read its social text. The
            // label is made visible only when that text is non-empty; otherwise it keeps the
            // visibility set by the layout.
            EventoTO eventoTO = eventoDAO.findByChaveExterna(EventoPrefs.getEvento(getContext()).getCodigo()).getEventoTO();
            if (eventoTO.getTimeLineSocialTexto() != null && !eventoTO.getTimeLineSocialTexto().isEmpty()) {
                textoSocial.setVisibility(View.VISIBLE);
                textoSocial.setText(eventoTO.getTimeLineSocialTexto());
            }

            progress = mainView.findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.progress);
            customizacaoCliente = new CustomizacaoCliente(getActivity());
            // Parsed once from the event's primary colour string and used to tint the menu icons.
            corPrimaria = Color.parseColor(EventoPrefs.getEvento(getContext()).getCorPrimaria());

            // A tap on the toolbar scrolls both lists back to the top. Any exception from the cast
            // or from getToolBar is printed, and setup carries on.
            try {
                ((TimelineActivity)getActivity()).getToolBar().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recyclerView.scrollToPosition(0);
                        recyclerViewGrid.scrollToPosition(0);
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }

            //endregion

            //region Título do Menu Lateral
            MenuDAO menuDAO = new MenuDAO(getContext());
            // The title prefers the label of the main-menu entry for the timeline feature. If that
            // entry or its label is missing or blank, the customization title is used instead.
            MenuPO menuPO = menuDAO.findByFuncionalidade(MenuTO.TIPO_MENU_PRINCIPAL, FuncionalidadeTP.TIMELINE.getIdFuncionalidade());
            if(menuPO != null && menuPO.getMenuTO() != null && StringHelper.isNotBlank(menuPO.getMenuTO().getLabel()))
                getActivity().setTitle(menuPO.getMenuTO().getLabel());
            else
                getActivity().setTitle(customizacaoCliente.getFuncionalidadeTitulo(FuncionalidadeTP.TIMELINE));
            //endregion

            //region Progressbar do Centro
            progress = mainView.findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.progress);
            progress.setVisibility(View.VISIBLE);
            //endregion

            //region RecyclerView - Timeline Social
            recyclerView = (RecyclerView) mainView.findViewById(R.id.recyclerview);
            // With no item animator, notifyItemChanged and range inserts redraw without animation.
            recyclerView.setItemAnimator(null);
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setPadding(0, 0, 0, 0);
            // When the list nears its end, any running page task is cancelled and a new
            // ProcessoPagina is started. Both scroll listeners share the single processoPagina
            // field, so only the latest page load delivers results.
            endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    if (processoPagina != null)
                        processoPagina.cancel(true);
                    processoPagina = new ProcessoPagina(getContext());
                    processoPagina.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            };

            recyclerView.addOnScrollListener(endlessRecyclerViewScrollListener);
            //endregion

            //region RecyclerView - Timeline Social - Grid
            recyclerViewGrid = (RecyclerView) mainView.findViewById(R.id.recyclerview_grid);
            recyclerViewGrid.setItemAnimator(null);
            // The grid has three columns. Position 0 spans all three, so the first adapter item
            // takes a full row and each later item fills one cell; for example, positions 1, 2 and
            // 3 share the second row.
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position == 0 ? 3 : 1;
                }
            });
            recyclerViewGrid.setLayoutManager(gridLayoutManager);
            // Padding in pixels, added to the 3 px that SpacesItemDecoration puts on each side of
            // every cell.
            recyclerViewGrid.setPadding(36, 0, 36, 40);
            recyclerViewGrid.addItemDecoration(new SpacesItemDecoration(3));
            endlessRecyclerViewScrollListenerGrid = new EndlessRecyclerViewScrollListener(gridLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    if (processoPagina != null)
                        processoPagina.cancel(true);
                    processoPagina = new ProcessoPagina(getContext());
                    processoPagina.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            };

            recyclerViewGrid.addOnScrollListener(endlessRecyclerViewScrollListenerGrid);
            //endregion

            //region ProgressBar
            progressBar = (ProgressBar) mainView.findViewById(R.id.progressBar);

            int color = Color.parseColor(EventoPrefs.getEvento(getContext()).getCorPrimaria());
            // Drawable.setTint exists from API 21, so older devices keep the default spinner
            // colour.
            if(Build.VERSION.SDK_INT >= 21)
                progressBar.getIndeterminateDrawable().setTint(color);
            //endregion




            //region Opções da Foto da Publicação
            onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Option index 0 is the camera, 1 is the gallery, and 2 (cancel) only
                    // dismisses the dialog. Each launch path first checks its runtime permission;
                    // if it is missing, it asks for it and onRequestPermissionsResult resumes the
                    // launch once it is granted.
                    final CharSequence[] options = {getString(R.string.tirar_foto), getString(R.string.rolo_camera), getString(R.string.cancelar)};
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setItems(options, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                            if (which == 0) { //Camera

                                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                    //Ainda nao tem a permissao
                                    requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_IMAGE_CAMERA);
                                } else {
                                    //Ja possui a permissao
                                    launchCamera();
                                }


                            } else if (which == 1) { //Galeria
                                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    //Ainda nao tem a permissao
                                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_IMAGE_GALLERY);
                                } else {
                                    //Ja possui a permissao
                                    launchGallery();
                                }
                            }
                        }
                    });

                    builder.show();
                }
            };
            //endregion

            //region Botão Publicar
            buttonPublish = (Button) mainView.findViewById(R.id.button);
            // The cast needs the button's background to be a GradientDrawable, so that both the
            // fill and the 4 px stroke can take the event colour.
            GradientDrawable shape =  (GradientDrawable) buttonPublish.getBackground();
            shape.setColor(color);
            shape.setStroke(4, color);
            buttonPublish.setOnClickListener(onClickListener);

            // A filtered view of one visitor's posts offers no publishing.
            if(idVisitanteFiltro != null)
                buttonPublish.setVisibility(View.GONE);

            //endregion

            //region Empty
            empty = mainView.findViewById(android.R.id.empty);
            AQuery aQueryEmpty = new AQuery(empty);
            aQueryEmpty.id(R.id.textview_titulo).text(getString(R.string.timeline_empty));

            // Shared by the retry buttons of the empty view and the offline view; both just reload
            // from the first page.
            View.OnClickListener refreshClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refresh();
                }
            };

            aQueryEmpty.id(R.id.button_tente_novamente).clicked(refreshClickListener);
            //endregion

            //region Offline
            offline = mainView.findViewById(R.id.layout_offline);
            AQuery aQuery = new AQuery(offline);
            aQuery.id(R.id.button_tente_novamente).visible().clicked(refreshClickListener);
            //endregion

            //region Carregar Timeline
            if (!isOnline(getActivity())) {
                progressBar.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
                offline.setVisibility(View.VISIBLE);
            } else
                refresh();
            //endregion

            //region BroadcastReceiver - Refresh Timeline
            IntentFilter filter = new IntentFilter(Actions.getUpdateTimeline());
            // Reloads the whole timeline. When the intent carries delete=true, it also shows a
            // snackbar confirming that the post was removed.
            refreshReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    refresh();
                    if (intent.getBooleanExtra("delete", false))
                        Snackbar.make(content, getString(R.string.publicacao_excluida), 0).show();

                }
            };
            getActivity().registerReceiver(refreshReceiver, filter);
            //endregion

            //region BroadcastReceiver - Refresh Item Timeline
            IntentFilter filterPostagem = new IntentFilter(Actions.getUpdatePostagem());
            refreshItemReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Object extra = intent.getSerializableExtra(PostagemTO.PARAM);
                    // Acts only while the list layout is active. The post's position is an adapter
                    // position, one more than its index in postagens. For example, position 3
                    // replaces index 2 and redraws item 3, while position 0 or any position beyond
                    // the list size is ignored.
                    if (extra instanceof PostagemTO && recyclerView.getAdapter() instanceof TimelineAdapter) {
                        PostagemTO postagemTO = (PostagemTO) extra;
                        TimelineAdapter adapter = (TimelineAdapter) recyclerView.getAdapter();
                        int position = postagemTO.getPosition();
                        if (adapter.getPostagens() != null && position > 0 && position <= adapter.getPostagens().size()) {
                            adapter.getPostagens().set(position - 1, postagemTO);
                            adapter.notifyItemChanged(position);
                        }
                    }
                }
            };
            getActivity().registerReceiver(refreshItemReceiver, filterPostagem);
            //endregion

            //region Pull to Refresh
            setHasOptionsMenu(true);
            swipe = (SwipeRefreshLayout) mainView.findViewById(R.id.swipe);
            swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refresh();
                }
            });
            //endregion

            return mainView;
        }

        @Override
        public void onRequestPermissionsResult(int REQUEST_CODE, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(REQUEST_CODE, permissions, grantResults);

            if (REQUEST_CODE == REQUEST_IMAGE_CAMERA) {
                // Only the first grant result is checked. If the permission is denied, nothing is
                // launched and no message is shown.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchCamera();
                }
            } else if (REQUEST_CODE == REQUEST_IMAGE_GALLERY) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchGallery();
                }
            }

        }

        public void launchCamera() {
            // The app-specific pictures folder plus the current time in milliseconds gives each
            // capture its own file name.
            photoPath = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/timelinesocial_" + new Date().getTime() + ".jpg";
            File photo = new File(photoPath);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(getContext(), "br.com.lannevio.forumdeacessoparagestores.fileprovider", photo);
            } else
                uri = Uri.fromFile(photo);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT, the camera app writes the full image to that file instead of
            // returning a thumbnail in the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.putExtra("outputFormat", "jpg");
            startActivityForResult(intent, REQUEST_IMAGE_CAMERA);
        }

        public void launchGallery() {
            // The picked image's Uri comes back in data.getData(), and onActivityResult uses it as
            // the crop source.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQUEST_IMAGE_GALLERY);
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            // The menu is cleared first so that repeated calls don't add the toggle twice.
            // Filtered views get no menu at all.
            menu.clear();
            if(idVisitanteFiltro == null) {
                inflater.inflate(R.menu.menu_timeline, menu);
                menuItem = menu.findItem(R.id.menu_timeline);
                if (Build.VERSION.SDK_INT >= 21)
                    menuItem.getIcon().setTint(corPrimaria);
            }
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // The selected item's id is not checked, so any menu selection flips the layout. The
            // icon is set to the other mode; while the grid is shown, the list icon is displayed.
            if (gridline) {
                gridline = false;
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_nav_view_grid);
                if (Build.VERSION.SDK_INT >= 21)
                    drawable.setTint(corPrimaria);
                item.setIcon(drawable);
                showTimeline();
            } else {
                gridline = true;
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_nav_view_list);
                if (Build.VERSION.SDK_INT >= 21)
                    drawable.setTint(corPrimaria);
                item.setIcon(drawable);
                showGridline();
            }
            return super.onOptionsItemSelected(item);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // The crop source is the file that launchCamera told the camera to write. If starting
            // the crop screen throws, the camera error dialog is shown instead.
            if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_IMAGE_CAMERA) {
                try {
                    CropImage.activity(Uri.fromFile(new File(photoPath)))
                            .setCropShape(CropImageView.CropShape.RECTANGLE)
                            .setInitialCropWindowPaddingRatio(0f)
                            .setAllowFlipping(false)
                            .setFixAspectRatio(true)
                            .setGuidelines(CropImageView.Guidelines.OFF)
                            .setActivityTitle(getString(R.string.cortar_foto)).start(getContext(), this);
                } catch (Exception e) {
                    AlertAndroid.showMessageDialog(getContext(), R.string.camera_error);
                }
            }

            if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_IMAGE_GALLERY) {
                // The gallery result's Uri is cropped with the same settings as a camera photo.
                CropImage.activity(data.getData()).setCropShape(CropImageView.CropShape.RECTANGLE)
                        .setInitialCropWindowPaddingRatio(0f)
                        .setAllowFlipping(false)
                        .setFixAspectRatio(true)
                        .setGuidelines(CropImageView.Guidelines.OFF)
                        .setActivityTitle(getString(R.string.cortar_foto)).start(getContext(), this);
            }

            // The result from the crop screen: the cropped image's Uri is read from it and passed
            // to CriarPostagemActivity under PostagemTO.PARAM_IMAGE.
            if (resultCode == Activity.RESULT_OK && requestCode == 203) {
                CropImage.ActivityResult crop = CropImage.getActivityResult(data);
                Uri uri = crop.getUri();

                try {
                    Intent intent = new Intent(getContext(), CriarPostagemActivity.class);
                    intent.putExtra(PostagemTO.PARAM_IMAGE, uri);
                    startActivityForResult(intent, REQUEST_IMAGE_CROP);
                } catch (Exception e) {
                    e.printStackTrace();
                    AlertAndroid.showMessageDialog(getContext(), R.string.crop_image_error);
                }
            }

            // A post was created, so the timeline is reloaded from the first page.
            if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_IMAGE_CROP) {
                refresh();
            }
        }

        /**
         * Both scroll listeners are reset so that their page counting starts over. The page task
         * is cancelled before the new Processo starts, so a late page result is discarded by its
         * isCancelled check instead of being appended to the list that is being replaced.
         */
        public void refresh() {
            endlessRecyclerViewScrollListener.resetState();
            endlessRecyclerViewScrollListenerGrid.resetState();
            if (processoPagina != null)
                processoPagina.cancel(true);
            if (processo != null)
                processo.cancel(true);
            processo = new Processo(getContext());
            processo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Cancels the running first-page load and unregisters the two receivers registered in
            // onCreateView. These calls must stay paired with those registrations, since
            // unregistering a receiver that was never registered throws IllegalArgumentException.
            if (processo != null)
                processo.cancel(true);
            getActivity().unregisterReceiver(refreshReceiver);
            getActivity().unregisterReceiver(refreshItemReceiver);
        }

        /**
         * offset counts the pages requested beyond the first, and numitens is the page size. After
         * a refresh offset is 0; the next page request sends 20 and the one after sends 40.
         */
        int offset = 0;
        int numitens = 20;

        /**
         * Loads the first page of posts and replaces the displayed list, or shows the empty view
         * when there is nothing to show.
         */
        class Processo extends AsyncTask<Void, String, Boolean> {

            private static final String TAG = "ProcessoTimeline";
            RetornoEventoListaWS<PostagemTO> retornoWS;
            protected Context context;

            private CustomizacaoCliente customizacaoCliente;

            public Processo(Context context) {
                this.context = context;
                this.customizacaoCliente = new CustomizacaoCliente(context);
                // The constructor runs on the UI thread inside refresh, so the page counter is
                // reset before any further page is requested.
                offset = 0;
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                try {

                    if (initialDelay) {
                        Thread.sleep(1500);
                        initialDelay = false;
                    }

                    ObjectMapper mapper = ProcessoConfiguracao.mapper;
                    JavaType javaType = mapper.getTypeFactory().constructParametricType(RetornoEventoListaWS.class, PostagemTO.class);

                    Map<String, String> params = new HashMap<>();
                    // The first page is always requested from 0 with 20 items, the same size as
                    // numitens, so the next page's offset of 20 follows on directly.
                    params.put("id_evento", EventoPrefs.getEvento(getContext()).getCodigo());
                    params.put("id_visitante", VisitantePrefs.getVisitante(getContext()).getIdVisitante());
                    params.put("offset", "0");
                    params.put("num_itens", "20");

                    if(idVisitanteFiltro != null)
                        params.put("id_visitante_filtro", idVisitanteFiltro);


                    String json = new RequestHelper().get(TAG,
                            "https://api.example/agenda/v1/ws/timelineSocial/getPostagens", params);
                    // The response is parsed into RetornoEventoListaWS of PostagemTO through a
                    // parametric JavaType. Any exception from the request or from parsing is
                    // logged, and the task reports false.
                    retornoWS = mapper.readValue(json, javaType);


                    return true;
                } catch (Exception e) {
                    LogHelper.log(e);
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                // Results of a cancelled task are dropped. Otherwise the pull-to-refresh indicator
                // is stopped whatever the outcome.
                if (!isCancelled()) {
                    if (swipe != null)
                        swipe.setRefreshing(false);
                    if (aBoolean) {

                        if (retornoWS != null && retornoWS.getData() != null && retornoWS.getData().size() > 0) {
                            postagens = retornoWS.getData();

                            // Both adapters are dropped so that showTimeline or showGridline
                            // builds a fresh one over the new list. A visitor filter forces the
                            // grid even when gridline is false.
                            timelineAdapter = null;
                            gridAdapter = null;
                            hidePublishButton();
                            empty.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            progress.setVisibility(View.GONE);
                            content.setVisibility(View.VISIBLE);

                            if (!gridline && idVisitanteFiltro == null)
                                showTimeline();
                            else
                                showGridline();

                        } else {
                            // The request succeeded but returned no posts: the empty view with its
                            // retry button replaces both lists.
                            empty.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            recyclerViewGrid.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            progress.setVisibility(View.GONE);
                            content.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // The request or the parsing failed: the same empty view is shown, and the
                        // content's visibility is left as it was.
                        empty.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        recyclerViewGrid.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        progress.setVisibility(View.GONE);
                    }
                }
            }

        }

        /**
         * Fetches the next page and appends it to postagens. It relies on postagens having already
         * been filled by a successful Processo.
         */
        class ProcessoPagina extends AsyncTask<Void, String, Boolean> {

            private static final String TAG = "ProcessoTimeline";
            RetornoEventoListaWS<PostagemTO> retornoWS;
            protected Context context;

            private CustomizacaoCliente customizacaoCliente;

            public ProcessoPagina(Context context) {
                this.context = context;
                this.customizacaoCliente = new CustomizacaoCliente(context);
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                try {

                    ObjectMapper mapper = ProcessoConfiguracao.mapper;
                    JavaType javaType = mapper.getTypeFactory().constructParametricType(RetornoEventoListaWS.class, PostagemTO.class);

                    Map<String, String> params = new HashMap<>();
                    params.put("id_evento", EventoPrefs.getEvento(getContext()).getCodigo());
                    params.put("id_visitante", VisitantePrefs.getVisitante(getContext()).getIdVisitante());
                    // The pre-increment raises the counter before the multiplication, so the first
                    // page request after a refresh asks for items from 20. The counter is changed
                    // on the background thread and stays raised even if the result is later
                    // discarded.
                    params.put("offset", String.valueOf(++offset * numitens));
                    params.put("num_itens", String.valueOf(numitens));

                    if(idVisitanteFiltro != null)
                        params.put("id_visitante_filtro", idVisitanteFiltro);

                    String json = new RequestHelper().get(TAG,
                            "https://api.example/agenda/v1/ws/timelineSocial/getPostagens", params);
                    retornoWS = mapper.readValue(json, javaType);

                    return true;
                } catch (Exception e) {
                    LogHelper.log(e);
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                if (!isCancelled()) {
                    if (swipe != null)
                        swipe.setRefreshing(false);
                    if (aBoolean) {
                        if (retornoWS != null && retornoWS.getData() != null && retornoWS.getData().size() > 0) {
                            // inicio is the list size before the append. Because adapter positions
                            // sit one above list indices, 20 loaded posts plus 20 new ones notify
                            // a range that starts at position 21 and holds 20 items.
                            int inicio = postagens.size();
                            postagens.addAll(retornoWS.getData());

                            if (timelineAdapter != null)
                                timelineAdapter.notifyItemRangeInserted(inicio + 1, retornoWS.getData().size());

                            if (gridAdapter != null)
                                gridAdapter.notifyItemRangeInserted(inicio + 1, retornoWS.getData().size());
                        }
                    }
                }
            }
        }

        /**
         * Adds the same gap on all four sides of each grid cell, so neighbouring cells end up
         * twice that gap apart.
         */
        public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
            private int space;

            public SpacesItemDecoration(int space) {
                this.space = space;
            }

            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {
                outRect.left = space;
                outRect.right = space;
                outRect.bottom = space;
                outRect.top = space;
            }
        }

        /**
         * Builds the list adapter only when none exists and posts are loaded, and clears the grid
         * adapter, so that a later switch back rebuilds the grid over the current list. The scroll
         * back to the top happens on every call.
         */
        private void showTimeline() {
            if (timelineAdapter == null && postagens != null) {
                hidePublishButton();

                gridAdapter = null;
                recyclerView.setVisibility(View.VISIBLE);
                recyclerViewGrid.setVisibility(View.GONE);

                timelineAdapter = new TimelineAdapter(getActivity(), postagens, onClickListener);
                recyclerView.setAdapter(timelineAdapter);
            }

            recyclerView.scrollToPosition(0);
        }

        /**
         * Mirror of showTimeline for the grid: it drops the list adapter, so that switching back
         * rebuilds the list over the current list data.
         */
        private void showGridline() {
            if (gridAdapter == null && postagens != null) {
                hidePublishButton();

                timelineAdapter = null;
                recyclerViewGrid.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);

                gridAdapter = new TimelineGridAdapter(getActivity(), postagens, onClickListener);
                recyclerViewGrid.setAdapter(gridAdapter);
            }

            recyclerViewGrid.scrollToPosition(0);
        }

        /**
         * Once posts have been shown, the standalone button stays hidden for the rest of the
         * fragment's life; the adapters receive the same photo-options listener.
         */
        private void hidePublishButton() {
            buttonPublish.setVisibility(View.GONE);
        }
    }
}
