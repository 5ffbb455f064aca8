/*
 * Shows the event passport as a three-column grid of sponsors, each marked checked or not, and
 * lets the visitor scan a sponsor's QR code to register a check-in. On creation it draws the
 * sponsors stored locally. When online it also starts a Processo task to reload them from the
 * server. A listener on the sponsor-update local broadcast redraws the grid through refreshLocal
 * each time that broadcast arrives. The scan button asks for camera and storage permissions before
 * opening ReadPassaporteActivity. The text it returns is posted by ProcessoSendChecking, which
 * then restarts Processo. Both tasks share the progress view and are cancelled in onDestroy.
 */
package br.com.lannevio.evento.passaporte;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.evento.Actions;
import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.VisitantePrefs;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.base.OpenClickListener;
import br.com.lannevio.evento.common.FuncionalidadeTP;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.configuracao.ProcessoConfiguracao;
import br.com.lannevio.evento.patrocinadores.AsyncTaskLoadPatrocinadores;
import br.com.lannevio.evento.patrocinadores.DetalhePatrocinadoresActivity;
import br.com.lannevio.evento.persistencia.dao.EventoDAO;
import br.com.lannevio.evento.persistencia.dao.PatrocinadorDAO;
import br.com.lannevio.evento.persistencia.po.PatrocinadorPO;
import br.com.lannevio.evento.persistencia.to.EventoTO;
import br.com.lannevio.evento.persistencia.to.PatrocinadorTO;
import br.com.lannevio.evento.util.LogHelper;
import br.com.lannevio.evento.util.RetornoListaWS;
import br.com.lannevio.evento.util.TintHelper;
import br.com.tcsistemas.common.net.HttpHelper;

import com.androidquery.AQuery;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListPassaporteFrag extends FragmentExtended {

    public static final String PARAM = "param_patrocinador";

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int PERMISSION_TIRAR_FOTO = 100;
    private static final String TAG = "processoPassaporte";

    private View mainView, progress;
    private LinearLayout gridLayout;
    /**
     * Current sponsor-loading task; replaced after each parsed check-in response and cancelled in
     * onDestroy.
     */
    private Processo processo;
    /**
     * Current check-in upload; a new scan result cancels one still running before starting its
     * own.
     */
    private ProcessoSendChecking processoSendChecking;
    private BroadcastReceiver receiver;
    /**
     * Nothing sets this back to false, so it stays true for the rest of this fragment's life once
     * the detail has been opened.
     */
    private boolean detalheAberto;
    /**
     * Holds the sponsors for the grid; updateGrid asks it for each item view directly rather than
     * attaching it to an AdapterView.
     */
    private PassaporteAdapter adapter;
    private int REQUEST_CAMERA = 1;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the root layout params of ly_passaporte are not resolved
        // against the container.
        mainView = inflater.inflate(R.layout.ly_passaporte, null);
        gridLayout = (LinearLayout) mainView.findViewById(R.id.grid_layout);
        CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getActivity());
        getActivity().setTitle(customizacaoCliente.getFuncionalidadeTitulo(FuncionalidadeTP.PASSAPORTE));
        // Starts empty; refreshLocal at the end of this method fills it from the local DAO.
        adapter = new PassaporteAdapter(getContext(), new ArrayList<PatrocinadorTO>());
        progress = mainView.findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.progress);
        setupImageColors(mainView);
        setupTexts(mainView);

        // Offline: no server reload runs, only the stored sponsors are drawn by refreshLocal
        // below. The spinner is hidden here because no task will hide it.
        if (!isOnline()) {
            toastResource(R.string.offline);
            progress.setVisibility(View.GONE);
        } else {
            processo = new Processo();
            processo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        // Null when the activity was started without this extra; the receiver checks for that
        // before using it.
        final OpenClickListener openClickListener = (OpenClickListener) getActivity().getIntent().getSerializableExtra("paramFuncionalidadeOpen");
        // This receiver runs on every update-patrocinadores broadcast. After refreshing, it opens
        // the sponsor detail when the launch intent carried idRegistroParam. The listener comes
        // from that intent, and the detail is opened only once.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshLocal();
                if (!detalheAberto && openClickListener != null && openClickListener.getBundle() != null && openClickListener.getBundle().containsKey("idRegistroParam")) {
                    String chave = (String) openClickListener.getBundle().get("idRegistroParam");
                    // If the sponsor with this key is not stored yet, nothing opens and
                    // detalheAberto stays false, so a later broadcast can try again.
                    PatrocinadorPO patrocinadorPO = new PatrocinadorDAO(getContext()).findByChaveExterna(chave);

                    if (patrocinadorPO != null) {
                        Intent intentDetalhe = new Intent(getContext(), DetalhePatrocinadoresActivity.class);
                        intentDetalhe.putExtra("PatrocinadorTO", patrocinadorPO.getPatrocinadorTO());
                        detalheAberto = true;
                        getActivity().startActivity(intentDetalhe);
                    }
                }
            }
        };
        // Paints the step texts and the completion title with the theme font color.
        AQuery aQuery = new AQuery(mainView);
        aQuery.id(R.id.textview_step1).textColorId(R.color.font_theme_color);
        aQuery.id(R.id.textview_step2).textColorId(R.color.font_theme_color);
        aQuery.id(R.id.textview_step3).textColorId(R.color.font_theme_color);
        aQuery.id(R.id.textview_titulo).textColorId(R.color.font_theme_color);
        aQuery.id(R.id.button).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects only the permissions not yet granted. Both must be held before the
                // scanner opens.
                ArrayList permissions = new ArrayList(2);
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.CAMERA);
                }
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                // Everything already granted: go straight to the scanner without a system prompt.
                if (permissions.isEmpty()) {
                    comecarTirarFoto();
                } else {
                    String[] arr = new String[permissions.size()];
                    permissions.toArray(arr);
                    // Requested through the fragment, so the answer comes back to this fragment's
                    // onRequestPermissionsResult.
                    requestPermissions(arr, PERMISSION_TIRAR_FOTO);
                }
            }
        });

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,
                new IntentFilter(Actions.getUpdatePatrocinadores()));

        refreshLocal();

        return mainView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any single denial counts as a refusal of both permissions. An empty grantResults
        // also counts as a refusal.
        boolean permissionGranted = grantResults.length > 0;
        for (int g : grantResults) {
            if (g != PackageManager.PERMISSION_GRANTED) {
                permissionGranted = false;
                break;
            }
        }
        // Only PERMISSION_TIRAR_FOTO is handled. With both granted the scanner opens; otherwise a
        // short toast reports the refusal.
        switch (requestCode) {
            case PERMISSION_TIRAR_FOTO: {
                if (permissionGranted) {
                    comecarTirarFoto();
                } else {
                    Toast.makeText(getContext(), R.string.permissao_negada, Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    private void comecarTirarFoto() {
        Intent intent = new Intent(getContext(), ReadPassaporteActivity.class);
        // The request code is not checked in onActivityResult; only the result code is.
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scan closed with the close icon or back returns no RESULT_OK and is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (!isOnline()) {
                toastResource(R.string.offline);
            } else {
                // The raw QR text, sent to the server as id_legado.
                String lido = data.getStringExtra(ReadPassaporteActivity.PARAM);
                // Keeps one upload at a time. A cancelled task skips its onPostExecute work, so
                // only the newest result is shown.
                if (processoSendChecking != null) {
                    processoSendChecking.cancel(true);
                }
                processoSendChecking = new ProcessoSendChecking();
                processoSendChecking.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, lido);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, so broadcasts stop reaching this fragment
        // once it is destroyed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        if (processo != null) {
            processo.cancel(true);
        }
        if (processoSendChecking != null) {
            processoSendChecking.cancel(true);
        }
    }

    /**
     * Lays the adapter items out in rows of three by hand. A new row is inflated at each index
     * divisible by 3, and item i goes into frame i % 3 of that row. For 7 items, rows start at i =
     * 0, 3 and 6; item 4 lands in frame1 of the second row, and the third row holds only item 6 in
     * frame0.
     */
    private static void updateGrid(PassaporteAdapter adapter, LinearLayout linearLayout) {
        // Rebuilt from scratch on each call, so repeated refreshes do not stack rows.
        linearLayout.removeAllViews();
        int maxColumns = 3;
        LinearLayout linha = null;
        for(int i = 0; i < adapter.getCount(); i++) {
            int remainder = i % maxColumns;
            if (remainder == 0) {
                linha = (LinearLayout) LayoutInflater.from(linearLayout.getContext()).inflate(R.layout.ly_passaporte_linha_grid, linearLayout, false);
                linearLayout.addView(linha);
            }
            // No convertView is passed, so every cell is inflated fresh each time the grid is
            // redrawn.
            View item = adapter.getView(i, null, linha);
            int idFrame = 0;
            switch (remainder) {
                case 0: idFrame = R.id.frame0; break;
                case 1: idFrame = R.id.frame1; break;
                case 2: idFrame = R.id.frame2; break;
            }
            ((FrameLayout)linha.findViewById(idFrame)).addView(item);
        }
    }

    /**
     * Runs on the main thread from onCreateView and from every update broadcast. It reloads
     * sponsors from the local DAO, counts the checked ones, redraws the grid, sets the action bar
     * subtitle and switches to the completed view when all are checked.
     */
    private void refreshLocal() {
        List<PatrocinadorTO> patrocinadorTOList = new PatrocinadorDAO(getContext()).findByPassaporte();
        adapter.clear();
        int atingido = 0;
        for (PatrocinadorTO patrocinadorTO : patrocinadorTOList) {
            if (patrocinadorTO.getCheckedAsBoolean()) {
                atingido++;
            }
            adapter.add(patrocinadorTO);
        }
        adapter.notifyDataSetChanged();
        updateGrid(adapter, gridLayout);
        // The plural form follows the total count. Format arguments are the checked count, then
        // the total, e.g. 2 and 5 for two of five sponsors checked.
        String subtitle = getResources().getQuantityString(R.plurals.passaporte_registro,
                patrocinadorTOList.size(), atingido, patrocinadorTOList.size());
        if (getActivity().getActionBar() != null) {
            getActivity().getActionBar().setSubtitle(subtitle);
        }
        AQuery aQuery = new AQuery(mainView);
        // Complete only with at least one sponsor and all of them checked, so an empty list keeps
        // the steps and the scan button. Nothing in this method shows the steps again once they
        // are hidden.
        if (atingido > 0 && atingido >= patrocinadorTOList.size()) {
            aQuery.id(R.id.layout_completo).visible();
            aQuery.id(R.id.layout_steps).gone();
            aQuery.id(R.id.button).gone();
        }
    }

    private void setupImageColors(View mainView) {
        CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(mainView.getContext());
        ImageView aImageView = (ImageView) mainView.findViewById(R.id.image);
        aImageView.setImageDrawable(TintHelper.tintDrawable(getContext(),
                R.drawable.img_passaporte, customizacaoCliente.getCorPrimaria()));
        ImageView aImageViewTrophy = (ImageView) mainView.findViewById(R.id.image_logo);
        aImageViewTrophy.setImageDrawable(TintHelper.tintDrawable(getContext(),
                R.drawable.img_passaporte_sucesso, customizacaoCliente.getCorPrimaria()));
    }

    /**
     * Applies the current event's JSON labels to three texts. Each text falls back to its fixed
     * Portuguese default when its key is absent or null. With no current event, or no labels, the
     * texts from the layout stay as they are.
     */
    private void setupTexts(View mainView) {
        EventoDAO eventoDAO = new EventoDAO(mainView.getContext());
        EventoTO eventoAtual = eventoDAO.getAtual();
        ObjectNode labels = eventoAtual != null ? eventoAtual.getLabels() : null;
        if (labels != null) {
            JsonNode passaporteBtnCompletar = labels.get("passaporte_btn_completar");
            ((TextView)mainView.findViewById(R.id.textview_step3)).setText(passaporteBtnCompletar != null ? passaporteBtnCompletar.asText("Finalizar") : "Finalizar");
            JsonNode passaporteBtnSucesso = labels.get("passaporte_btn_sucesso");
            ((TextView)mainView.findViewById(R.id.textview_texto)).setText(passaporteBtnSucesso != null ? passaporteBtnSucesso.asText("Parabéns por completar!!!") : "Parabéns por completar!!!");
            JsonNode passaporteBtnSucessoTitulo = labels.get("passaporte_btn_sucesso_titulo");
            ((TextView)mainView.findViewById(R.id.textview_titulo)).setText(passaporteBtnSucessoTitulo != null ? passaporteBtnSucessoTitulo.asText("Cartão completo") : "Cartão completo");
        }
    }

    /**
     * Reloads sponsors through the AsyncTaskLoadPatrocinadores base class, adding the spinner and
     * an error dialog on failure.
     */
    class Processo extends AsyncTaskLoadPatrocinadores {

        public Processo() {
            // Uses the fragment's context and fragment manager, so it must be built while the
            // fragment is attached.
            super(ListPassaporteFrag.this.getContext(), ListPassaporteFrag.this.getFragmentManager(), false);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ListPassaporteFrag.this.progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // A cancelled task leaves the views alone, so the spinner state belongs to whichever
            // task replaced it.
            if (!isCancelled()) {
                FragmentManager fragmentManager = ListPassaporteFrag.this.getFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                if (!success) {
                    AlertDialogFragment newFragment = AlertDialogFragment.newInstance(null, null,
                            R.string.erro_na_busca);
                    // Allowing state loss lets the dialog be added even after the activity has
                    // saved its state; in that case the dialog may not come back after a restore.
                    ft.add(newFragment, "AlertDialogFragment").commitAllowingStateLoss();
                }

                ListPassaporteFrag.this.progress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts one scanned code to the server as a check-in and shows the outcome. Once a response is
     * parsed it restarts Processo so the sponsor list is reloaded.
     */
    class ProcessoSendChecking extends AsyncTask<String, Void, Boolean> {

        private String idLegado;
        private RetornoListaWS<CheckInTO> resultado;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        /**
         * Builds the form fields from the event, the visitor and the client settings, POSTs them,
         * and parses the reply as RetornoListaWS of CheckInTO. Any exception, from the network or
         * from parsing, returns false. resultado is set only when the call returns true.
         */
        @Override
        protected Boolean doInBackground(String... params) {
            idLegado = params[0];
            CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getContext());
            try {
                ObjectMapper reader = ProcessoConfiguracao.mapper;
                JavaType typeRetorno = reader.getTypeFactory()
                        .constructParametricType(RetornoListaWS.class, CheckInTO.class);
                String idVisitante = VisitantePrefs.getVisitante(getContext())
                        .getIdVisitante();
                Map<String, String> params2 = new HashMap<>();
                params2.put("id_evento", EventoPrefs.getEvento(getContext())
                        .getCodigo());
                params2.put("id_legado", idLegado);
                params2.put("id_visitante", idVisitante);
                params2.put("id_operadora", customizacaoCliente.getIdOperadora());
                params2.put("id_aplicacao", customizacaoCliente.getIdAplicacao());

                String servicoRaiz = customizacaoCliente.getDominio()
                        + customizacaoCliente.getAmbienteConteudo();
                // The event code is sent both in the query string and as id_evento in the POST
                // body.
                String url = servicoRaiz + "setCheckinExpositores&id_evento="
                        + EventoPrefs.getEvento(getContext()).getCodigo();
                LogHelper.log(TAG, url);

                LogHelper.log(TAG, params2.toString());
                String retorno = HttpHelper.doPost(url, params2);
                LogHelper.log(TAG, retorno);

                resultado = (RetornoListaWS<CheckInTO>) reader.readValue(retorno, typeRetorno);

                return true;

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean resultado2) {
            if (!isCancelled()) {

                // false means the request or the parsing failed; a generic search error is shown
                // and no reload starts.
                if (!resultado2) {
                    AlertDialogFragment newFragment = AlertDialogFragment.newInstance(null, null,
                            R.string.erro_na_busca);
                    FragmentManager fragmentManager = getActivity()
                            .getSupportFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.add(newFragment, "AlertDialogFragment").commitAllowingStateLoss();
                } else {
                    // Any status other than 1 is a rejection, and the server's own message is
                    // shown as it comes.
                    if (resultado.getResultado().getStatus() != 1) {
                        AlertDialogFragment newFragment = AlertDialogFragment.newInstance(null, null,
                                resultado.getResultado().getMensagem());
                        FragmentManager fragmentManager = getActivity()
                                .getSupportFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.add(newFragment, "AlertDialogFragment").commitAllowingStateLoss();
                    } else {
                        List<PatrocinadorTO> patrocinadorTOList = new PatrocinadorDAO(getContext()).findByPassaporte();
                        // starts at 1 to count the check-in just sent, not yet in the local list
                        int completado = 1;
                        for (PatrocinadorTO patrocinadorTO : patrocinadorTOList) {
                            if (patrocinadorTO.getCheckedAsBoolean()) {
                                completado++;
                            }
                        }
                        // Example: 5 sponsors with 2 already checked locally give completado 3, so
                        // the dialog gets 3 and 5 for its title. When completado equals the total,
                        // no dialog is shown here; refreshLocal shows the completed layout once
                        // the stored data has every sponsor checked.
                        if (completado != patrocinadorTOList.size()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            View alertDialogView = LayoutInflater.from(getContext()).inflate(R.layout.ly_dialog_passaporte, null);
                            EventoDAO eventoDAO = new EventoDAO(mainView.getContext());
                            EventoTO eventoAtual = eventoDAO.getAtual();
                            ObjectNode labels = eventoAtual != null ? eventoAtual.getLabels() : null;
                            if (labels != null) {
                                JsonNode passaporteTextoCaixaSucesso = labels.get("passaporte_texto_caixa_sucesso_qrcode");
                                ((TextView)alertDialogView.findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.textContent)).setText(passaporteTextoCaixaSucesso != null ? passaporteTextoCaixaSucesso.asText("Parabéns por completar") : "Parabéns por completar");
                            }
                            builder.setView(alertDialogView);
                            final AlertDialog alertDialog = builder.create();
                            String mensagem = getResources().getString(R.string.passaporte_dialog_titulo, completado, patrocinadorTOList.size());
                            ((TextView)alertDialogView.findViewById(R.id.titulo)).setText(mensagem);
                            CustomizacaoCliente customizacaoCliente = null;
                            // Finds the returned record for the scanned code and loads its logo.
                            // If no record matches, the dialog shows no image.
                            for (CheckInTO checkInTO : resultado.getResultado().getRegistros()) {
                                if (checkInTO.getIdLegado().equals(idLegado)) {
                                    customizacaoCliente = new CustomizacaoCliente(getContext());
                                    String caminhoImagem = customizacaoCliente.getDominioArquivos() + "expositores/" + checkInTO.getLogo();
                                    AQuery aQuery = new AQuery(alertDialogView);
                                    aQuery.id(R.id.imagem).image(caminhoImagem);
                                    break;
                                }
                            }
                            alertDialogView.findViewById(R.id.botao).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                }
                            });
                            alertDialog.show();
                        }
                    }

                    // Reached for every parsed response, accepted or rejected. The sponsor reload
                    // starts again so the grid can pick up the new state.
                    if (processo != null) {
                        processo.cancel(true);
                    }

                    processo = new Processo();
                    processo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

                // The spinner is hidden after any outcome, but only when this task was not
                // cancelled.
                progress.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Check-in record from the server reply. Unknown JSON fields are skipped, so only id_legado
     * and logo are read.
     */
    @JsonIgnoreProperties(ignoreUnknown=true)
    public static class CheckInTO implements Parcelable {

        @JsonProperty(value = "id_legado")
        private String idLegado;
        private String logo;

        public CheckInTO() {
        }

        public String getIdLegado() {
            return idLegado;
        }

        public void setIdLegado(String idLegado) {
            this.idLegado = idLegado;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the fields in the same order the Parcel constructor reads them back; the two must
         * change together.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.idLegado);
            dest.writeString(this.logo);
        }

        protected CheckInTO(Parcel in) {
            this.idLegado = in.readString();
            this.logo = in.readString();
        }

        public final Creator<CheckInTO> CREATOR = new Creator<CheckInTO>() {
            @Override
            public CheckInTO createFromParcel(Parcel source) {
                return new CheckInTO(source);
            }

            @Override
            public CheckInTO[] newArray(int size) {
                return new CheckInTO[size];
            }
        };
    }
}
