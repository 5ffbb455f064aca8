/*
 * Shows a form of extra visitor fields, chosen by the client configuration, plus an optional
 * profile photo, and sends them to the server. montarKeys fills two maps keyed by field id:
 * parameter names, and initial values from the visitor passed in the intent. montarLayout then
 * builds one text input per field, and each edit lands in values. A chosen photo goes through
 * camera or gallery, then crop, compression and an S3 upload whose completion sets imageUrl. The
 * main button runs ProcessoEnviarFotoPerfil when imageUrl is set, or ProcessoRemoverFotoPerfil
 * when it is blank; on success each updates the stored avatar and chains Processo, which posts the
 * fields, saves the returned visitor locally and opens the next screen.
 */
package br.com.lannevio.evento.login;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.VisitantePrefs;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.configuracao.ProcessoConfiguracao;
import br.com.lannevio.evento.login.controle.RegrasLogin;
import br.com.lannevio.evento.persistencia.dao.VisitanteDAO;
import br.com.lannevio.evento.persistencia.po.VisitantePO;
import br.com.lannevio.evento.persistencia.to.ConfiguracaoEventoTO.CompletarCadastroCampo;
import br.com.lannevio.evento.persistencia.to.VisitanteTO;
import br.com.lannevio.evento.util.AWSUtils;
import br.com.lannevio.evento.util.AlertAndroid;
import br.com.lannevio.evento.util.IOUtils;
import br.com.lannevio.evento.util.RequestHelper;
import br.com.lannevio.evento.util.RetornoEventoWS;
import br.com.tcsistemas.common.string.StringHelper;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Cadastro e atualização de formulário de Log In
 */

public class CompletarCadastroActivity extends AppCompatActivity {

    Button button;
    /**
     * Final step task, created only after a photo task succeeds; kept here so a newer run can
     * cancel the older one and onDestroy can cancel it.
     */
    Processo processo;
    CustomizacaoCliente customizacaoCliente;
    int corPrimaria;
    /**
     * Visitor received in the intent; it supplies the codigo sent as id_evt_visitante by all three
     * tasks and the initial field values stored in init.
     */
    VisitanteTO visitanteTO;
    /**
     * Shared by the three tasks: each shows it in onPreExecute and dismisses it in onPostExecute,
     * so overlapping tasks share one dialog.
     */
    ProgressDialog progressDialog;
    /**
     * Field id to current text, filled only by the text watchers in montarLayout; a field never
     * rendered has no entry, so values.get returns null for it when the request is built.
     */
    Map<Integer,String> values = new HashMap<>();
    /**
     * Field id to the request parameter name used when posting, filled by montarKeys.
     */
    Map<Integer,String> keys = new HashMap<>();
    /**
     * Field id to the prefilled value taken from visitanteTO, read once by montarLayout for each
     * text field.
     */
    Map<Integer,String> init = new HashMap<>();

    /**
     * Target file for the camera capture. It is saved in onSaveInstanceState because the activity
     * may be recreated while the camera app is in front, and onActivityResult needs it to start
     * the crop.
     */
    String photoPath;
    /**
     * Remote address of the profile photo: the stored avatar at start, null after Remover, or the
     * S3 address once an upload completes. Whether it is blank decides which task the main button
     * runs.
     */
    String imageUrl;
    /**
     * Uri of the cropped image, shown in photoView by UploadListener once the upload finishes.
     */
    Uri imageUri;
    File file;
    /**
     * Each value is used both as the permission request code and as the activity request code, so
     * onRequestPermissionsResult and onActivityResult tell camera from gallery with the same two
     * values.
     */
    int REQUEST_IMAGE_CAMERA = 1;
    int REQUEST_IMAGE_GALLERY = 2;
    ImageView photoView;
    ProgressBar progressBar;
    Button buttonRemover;
    ProcessoEnviarFotoPerfil processoEnviarFotoPerfil;
    ProcessoRemoverFotoPerfil processoRemoverFotoPerfil;

    private TransferUtility transferUtility;
    private TransferObserver uploadObserver;
    GradientDrawable buttonDrawable;

    /**
     * Reads the visitor parcelable from the intent extras, so the screen must be started with a
     * VisitanteTO under that key. montarKeys runs before montarLayout because the layout reads
     * init to prefill the inputs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completar_cadastro);
        if(savedInstanceState != null){
            photoPath = savedInstanceState.getString("photoPath");
        }

        customizacaoCliente = new CustomizacaoCliente(this);
        corPrimaria = customizacaoCliente.getCorPrimaria();
        visitanteTO = getIntent().getExtras().getParcelable("VisitanteTO");
        if(progressDialog == null){
            progressDialog = AlertAndroid.getProgressDialog(this,R.string.carregando_,false);
        }

        Toolbar toolbar = (Toolbar) findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable upArrow = toolbar.getNavigationIcon();
        // Drawable.setTint exists only from API 21, so older devices keep the default arrow color.
        if(android.os.Build.VERSION.SDK_INT >= 21){
            upArrow.setTint(corPrimaria);
        }

        setTitle(R.string.dados_adicionais);

        button = (Button) findViewById(R.id.button);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-blank imageUrl means a photo is kept, either the existing one or a fresh
                // upload, and it is sent; blank means the photo was removed or never set. A task
                // still running from an earlier tap is cancelled before the new one starts.
                if(StringHelper.isNotBlank(imageUrl)) {
                    if(processoEnviarFotoPerfil != null){
                        processoEnviarFotoPerfil.cancel(true);
                    }
                    processoEnviarFotoPerfil = new ProcessoEnviarFotoPerfil();
                    processoEnviarFotoPerfil.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    if(processoRemoverFotoPerfil != null){
                        processoRemoverFotoPerfil.cancel(true);
                    }
                    processoRemoverFotoPerfil = new ProcessoRemoverFotoPerfil();
                    processoRemoverFotoPerfil.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });

        // The cast requires the button background to be a GradientDrawable (a shape resource); the
        // stroke width of 4 is in pixels.
        buttonDrawable = (GradientDrawable) button.getBackground();
        buttonDrawable.setColor(corPrimaria);
        buttonDrawable.setStroke(4,corPrimaria);

        montarKeys();
        montarLayout();

        transferUtility = AWSUtils.getTransferUtility(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    /**
     * Builds one view per configured field, in list order; a null list leaves the screen with only
     * the main button.
     */
    private void montarLayout() {
        LinearLayout layoutCampos = (LinearLayout) findViewById(R.id.layout_campos);
        List<CompletarCadastroCampo> completarCadastroCampos = customizacaoCliente.getCompletarCadastroCampos();

        if(completarCadastroCampos != null){
            for(final CompletarCadastroCampo campo : completarCadastroCampos){

                // The field named foto, in any letter case, gets the photo block instead of a text
                // input.
                if(campo.getNome().equalsIgnoreCase("foto")){
                    LayoutInflater inflater = LayoutInflater.from(this);
                    View view = inflater.inflate(R.layout.activity_completar_cadastro_foto,null);

                    progressBar = (ProgressBar) view.findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.progress);
                    if(android.os.Build.VERSION.SDK_INT >= 21){
                        progressBar.getIndeterminateDrawable().setTint(corPrimaria);
                    }

                    photoView = (ImageView)view.findViewById(R.id.imageview_photo);

                    // Photo state comes from the visitor in VisitantePrefs, not the one from the
                    // intent, so it reflects avatar changes that the photo tasks save there.
                    VisitanteTO visitanteTO = VisitantePrefs.getVisitante(this);
                    if(StringHelper.isNotBlank(visitanteTO.getAvatarOriginal())){
                        Picasso.with(this).load(visitanteTO.getAvatarOriginal()).into(photoView, new Callback() {
                            @Override
                            public void onSuccess() {
                                progressBar.setVisibility(View.GONE);
                            }
                            @Override
                            public void onError() {
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                        // Seeding imageUrl with the stored avatar means that pressing the main
                        // button without changing the photo resends the same address through
                        // ProcessoEnviarFotoPerfil.
                        imageUrl = visitanteTO.getAvatarOriginal();
                    }

                    buttonRemover = (Button)view.findViewById(R.id.button_remover);
                    buttonRemover.setTextColor(corPrimaria);
                    buttonRemover.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clears the photo only on screen; the server removal happens when the
                            // main button sees the blank imageUrl and runs
                            // ProcessoRemoverFotoPerfil.
                            photoView.setImageResource(R.drawable.user_default_big);
                            imageUrl = null;
                        }
                    });
                    if(imageUrl == null){
                        buttonRemover.setVisibility(View.GONE);
                    }

                    Button buttonEnviar = (Button)view.findViewById(R.id.button_enviar);
                    GradientDrawable buttonEnviarDrawable = (GradientDrawable) buttonEnviar.getBackground();
                    buttonEnviarDrawable.setColor(corPrimaria);
                    buttonEnviarDrawable.setStroke(4,corPrimaria);

                    buttonEnviar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Item positions matter: 0 is the camera, 1 is the gallery, and 2
                            // (cancel) only dismisses the dialog.
                            final CharSequence[] items = {getString(R.string.tirar_foto),getString(R.string.rolo_camera),getString(R.string.cancelar)};
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(CompletarCadastroActivity.this);
                            alertDialog.setItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (which == 0) {
                                        // When the permission is missing, it is requested and
                                        // onRequestPermissionsResult launches the camera if it is
                                        // granted; runtime requests exist only from API 23 (M).
                                        if (ContextCompat.checkSelfPermission(CompletarCadastroActivity.this, Manifest.permission.CAMERA)
                                                != PackageManager.PERMISSION_GRANTED) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_IMAGE_CAMERA);
                                            }
                                        } else {
                                            launchCamera();
                                        }
                                    } else if (which == 1) {
                                        if (ContextCompat.checkSelfPermission(CompletarCadastroActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                                != PackageManager.PERMISSION_GRANTED) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_IMAGE_GALLERY);
                                            }
                                        } else {
                                            launchGallery();
                                        }
                                    }
                                }
                            });
                            alertDialog.show();
                        }
                    });

                    layoutCampos.addView(view);
                } else {
                    LayoutInflater inflater = LayoutInflater.from(this);
                    View view = inflater.inflate(R.layout.activity_completar_cadastro_campo,null);
                    TextInputLayout editLayout = (TextInputLayout)view.findViewById(R.id.editLayout);
                    final EditText editText = (EditText)view.findViewById(R.id.editText);

                    editLayout.setHint(campo.getNome());
                    layoutCampos.addView(view);

                    // Each edit stores the whole current text under the field id, so values always
                    // holds the latest text rather than a change.
                    editText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {}
                        @Override
                        public void afterTextChanged(Editable s) {
                            values.put(campo.getId(),editText.getText().toString());
                        }
                    });

                    // setText runs after the watcher is attached, so it fires afterTextChanged and
                    // values starts with the prefilled text. An id with no init entry, such as 20,
                    // gives null, which the EditText shows as empty.
                    String value = init.get(campo.getId());
                    editText.setText(value);
                }
            }
        }
    }

    /**
     * Only the first result is checked because each request asks for a single permission; a denial
     * or an empty result array does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == REQUEST_IMAGE_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchCamera();
            }
        } else if(requestCode == REQUEST_IMAGE_GALLERY) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchGallery();
            }
        }
    }

    /**
     * Builds a unique file name from the current millisecond time in the app's pictures directory
     * and keeps it in photoPath for onActivityResult.
     */
    public void launchCamera(){
        photoPath =
                getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/timelinesocial_" + new Date().getTime() + ".jpg";
        File file = new File(photoPath);
        Uri uri = null;
        // From API 24 (N), handing a file-scheme Uri to another app throws, so the file is wrapped
        // through a FileProvider whose authority must match the manifest declaration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this,
                    "br.com.lannevio.forumdeacessoparagestores.fileprovider",
                    file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("outputFormat", "jpg");
        startActivityForResult(intent, REQUEST_IMAGE_CAMERA);
    }

    public void launchGallery(){
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent,REQUEST_IMAGE_GALLERY);
    }

    /**
     * Three stages arrive here: a camera or gallery result starts the cropper, and the cropper's
     * result triggers compression and upload. Any result other than RESULT_OK is ignored at every
     * stage.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK && requestCode == REQUEST_IMAGE_CAMERA){
            // The camera returns no data Uri because it wrote the image to EXTRA_OUTPUT, so the
            // saved photoPath is the crop source.
            CropImage.activity(Uri.fromFile(new File(photoPath)))
                    .setCropShape(CropImageView.CropShape.OVAL)
                    .setInitialCropWindowPaddingRatio(0)
                    .setAllowFlipping(false)
                    .setFixAspectRatio(true)
                    .setGuidelines(CropImageView.Guidelines.OFF)
                    .setActivityTitle(getString(R.string.cortar_foto))
                    .start(this);
        }
        if(resultCode == RESULT_OK && requestCode == REQUEST_IMAGE_GALLERY){
            // A gallery pick carries the chosen image's Uri in the result intent's data.
            Uri imageUri = data.getData();
            CropImage.activity(imageUri)
                    .setCropShape(CropImageView.CropShape.OVAL)
                    .setInitialCropWindowPaddingRatio(0)
                    .setAllowFlipping(false)
                    .setFixAspectRatio(true)
                    .setGuidelines(CropImageView.Guidelines.OFF)
                    .setActivityTitle(getString(R.string.cortar_foto))
                    .start(this);
        }
        if(resultCode == RESULT_OK && requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE){
            // progressBar exists only when a foto field was built. The cropped file is passed to
            // IOUtils.compressPhoto with a 260 by 260 bound and then uploaded, and the spinner
            // stays until UploadListener shows the image or reports an error.
            progressBar.setVisibility(View.VISIBLE);
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            imageUri = result.getUri();
            file = new File(imageUri.getPath());
            IOUtils.compressPhoto(file,260,260);
            uploadFile(file);
        }
    }

    private void uploadFile(File file) {
        // The object key is a random UUID with the millisecond time appended, plus the extension
        // taken from the first dot: cropped.jpg gives .jpg, a.b.jpg gives .b.jpg, and a name with
        // no dot gives no extension.
        String name = UUID.randomUUID().toString();
        name = name + new Date().getTime();
        String extension = "";
        if(file.getName().contains(".")){
            extension = file.getName().substring(file.getName().indexOf("."));
        }
        String key = name + extension;
        String bucket = "ms-temporario";
        // Built from the same bucket and key passed to upload below, so the two must change
        // together. Once the upload completes it becomes imageUrl, which enviarFotoPerfil receives
        // as url_foto.
        String url = "https://s3-sa-east-1.amazonaws.com/ms-temporario/" + key;
        Log.d("UploadFotoPerfil",url);
        // The observer is kept so onDestroy can detach the listener.
        uploadObserver = transferUtility.upload(bucket , key, file);
        uploadObserver.setTransferListener(new UploadListener(url));
    }

    /**
     * Carries the public address of one upload; this is the only place imageUrl is set to a newly
     * uploaded photo.
     */
    private class UploadListener implements TransferListener {
        private final String url;

        UploadListener(String url) {
            this.url = url;
        }

        @Override
        public void onStateChanged(int id, TransferState state) {}
        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            // Equal byte counts are treated as completion, since onStateChanged is left empty.
            // Only then does imageUrl switch to the new address and the local cropped image
            // appear, so pressing the main button earlier sends the previous imageUrl.
            if(bytesCurrent == bytesTotal){
                imageUrl = url;
                Picasso.with(CompletarCadastroActivity.this).load(imageUri).into(photoView, new Callback() {
                    @Override
                    public void onSuccess() {
                        progressBar.setVisibility(View.GONE);
                    }
                    @Override
                    public void onError() {
                        progressBar.setVisibility(View.GONE);
                    }
                });
                buttonRemover.setVisibility(View.VISIBLE);
            }
        }
        @Override
        public void onError(int id, Exception ex) {
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            progressBar.setVisibility(View.GONE);
            AlertAndroid.showMessageDialog(CompletarCadastroActivity.this,R.string.crop_image_error);
        }
    }

    /**
     * Ids 3 and 9 share the parameter name telefone and the same initial value, so if both fields
     * are configured, the one later in the list overwrites the other in the request. Id 20 has a
     * parameter name but no initial value.
     */
    private void montarKeys() {
        keys.put(2,"email");
        keys.put(3,"telefone");
        keys.put(4,"empresa");
        keys.put(5,"cargo");
        keys.put(6,"area_atuacao");
        keys.put(7,"especialidade");
        keys.put(8,"celular");
        keys.put(9,"telefone");
        keys.put(10,"matricula");
        keys.put(11,"crm");
        keys.put(12,"crm_uf");
        keys.put(13,"cpf");
        keys.put(14,"foto");
        keys.put(15,"biografia");
        keys.put(16,"site");
        keys.put(17,"facebook");
        keys.put(18,"twitter");
        keys.put(19,"linkedin");
        keys.put(20,"customizado");

        init.put(2,visitanteTO.getEmail());
        init.put(3,visitanteTO.getTelefone());
        init.put(4,visitanteTO.getEmpresa());
        init.put(5,visitanteTO.getCargo());
        init.put(6,visitanteTO.getAreaAtuacao());
        init.put(7,visitanteTO.getEspecialidade());
        init.put(8,visitanteTO.getCelular());
        init.put(9,visitanteTO.getTelefone());
        init.put(10,visitanteTO.getMatricula());
        init.put(11,visitanteTO.getCrm());
        init.put(12,visitanteTO.getCrmEstado());
        init.put(13,visitanteTO.getCpf());
        init.put(14,visitanteTO.getAvatarOriginal());
        init.put(15,visitanteTO.getBiografia());
        init.put(16,visitanteTO.getSite());
        init.put(17,visitanteTO.getFacebook());
        init.put(18,visitanteTO.getTwitter());
        init.put(19,visitanteTO.getLinkedin());
    }

    /**
     * Posts the configured fields to completarCadastro and, when the reply succeeds, saves the
     * returned visitor locally before choosing the next screen. It is only started after one of
     * the photo tasks succeeds.
     */
    private class Processo extends AsyncTask<String, String, Boolean> {

        private RetornoEventoWS<VisitanteTO> parsed;

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            Boolean result;
            try {
                ObjectMapper mapper = ProcessoConfiguracao.mapper;
                JavaType javaType = mapper.getTypeFactory().constructParametricType(RetornoEventoWS.class,VisitanteTO.class);

                Map<String,String> parameters = new HashMap<>();
                parameters.put("id_evt_app",String.valueOf(customizacaoCliente.getIdEventoAplicacao()));
                parameters.put("id_evt_visitante",visitanteTO.getCodigo());

                List<CompletarCadastroCampo> completarCadastroCampos = customizacaoCliente.getCompletarCadastroCampos();
                // Every configured field is sent, with its name from keys and its text from
                // values; an id missing from keys yields a null parameter name.
                for(CompletarCadastroCampo completarCadastroCampo : completarCadastroCampos){
                    parameters.put(keys.get(completarCadastroCampo.getId()),values.get(completarCadastroCampo.getId()));
                }

                String url = customizacaoCliente.getDominio() + customizacaoCliente.getAmbienteConfiguracoes() + "ws/autenticacao/completarCadastro";
                String action = "ProcessoCompletarCadastro";

                RequestHelper requestHelper = new RequestHelper();
                String json = requestHelper.post(action, url, parameters);
                parsed = mapper.readValue(json, javaType);

                // Upsert keyed by the visitor codigo: an existing row lends its local id so that
                // update targets it, otherwise a new row is created. A reply with status false or
                // no data skips persistence but still counts as success here, leaving
                // onPostExecute to show the server message.
                if(parsed != null && parsed.getStatus() && parsed.getData() != null){
                    VisitanteTO visitanteTO = parsed.getData();
                    VisitanteDAO visitanteDAO = new VisitanteDAO(CompletarCadastroActivity.this);
                    VisitantePO visitantePO = visitanteDAO.findByChaveExterna(visitanteTO.getCodigo());
                    if(visitantePO != null){
                        visitanteTO.setId(visitantePO.getVisitanteTO().getId());
                        visitanteDAO.update(new VisitantePO(visitanteTO));
                    } else {
                        visitanteDAO.create(new VisitantePO(visitanteTO));
                    }
                }
                result = true;
            } catch (Exception e) {
                // Any failure, whether network, parsing or database, becomes false and the generic
                // connection error.
                e.printStackTrace();
                result = false;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            if(!isCancelled()){
                if(!result){
                    AlertAndroid.showMessageDialog(CompletarCadastroActivity.this,br.com.lannevio.evento.R.string.erro_conexao);
                } else if(parsed != null){
                    if(!parsed.getStatus()){
                        AlertAndroid.showMessageDialog(CompletarCadastroActivity.this,parsed.getMensagem());
                    } else {
                        // RegrasLogin gets two callbacks: the first receives the next screen's
                        // intent and starts it as a fresh task that clears this activity's stack;
                        // the second shows a failure toast.
                        new RegrasLogin(CompletarCadastroActivity.this, 203, false, new Function1<Intent, Unit>() {
                            @Override
                            public Unit invoke(Intent intent) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                return Unit.INSTANCE;
                            }
                        }, new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                Toast.makeText(CompletarCadastroActivity.this,"Não foi possível realizar a operação. Tente novamente mais tarde.",Toast.LENGTH_SHORT).show();
                                return Unit.INSTANCE;
                            }
                        }).getNextScreenIntent();
                    }
                }
            }

        }
    }

    /**
     * Sends imageUrl as url_foto along with all field values. Only on a true status does it copy
     * imageUrl into the stored visitor and chain Processo, so the field values go out with both
     * requests.
     */
    private class ProcessoEnviarFotoPerfil extends AsyncTask<String, String, Boolean> {

        private RetornoEventoWS<VisitanteTO> parsed;

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            Boolean result;
            try {
                ObjectMapper mapper = ProcessoConfiguracao.mapper;
                JavaType javaType = mapper.getTypeFactory().constructParametricType(RetornoEventoWS.class,VisitanteTO.class);

                Map<String,String> parameters = new HashMap<>();
                parameters.put("id_evt_app",String.valueOf(customizacaoCliente.getIdEventoAplicacao()));
                parameters.put("id_evt_visitante",visitanteTO.getCodigo());
                parameters.put("url_foto",imageUrl);

                List<CompletarCadastroCampo> completarCadastroCampos = customizacaoCliente.getCompletarCadastroCampos();
                for(CompletarCadastroCampo completarCadastroCampo : completarCadastroCampos){
                    parameters.put(keys.get(completarCadastroCampo.getId()),values.get(completarCadastroCampo.getId()));
                }

                String action = "ProcessoEnviarFotoPerfil";
                String url = "https://api.eventos.example/gerenciador/v1/ws/image/enviarFotoPerfil";

                RequestHelper requestHelper = new RequestHelper();
                String json = requestHelper.post(action,url,parameters);
                parsed = mapper.readValue(json, javaType);

                result = true;
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            if(!isCancelled()){
                if(!result){
                    AlertAndroid.showMessageDialog(CompletarCadastroActivity.this,R.string.erro_conexao);
                } else if(parsed != null){
                    if(!parsed.getStatus()){
                        // A false status here shows a fixed upload error instead of the server
                        // message.
                        AlertAndroid.showMessageDialog(CompletarCadastroActivity.this,R.string.upload_image_error);
                    } else {
                        //atualiza prefs atual
                        VisitanteTO visitanteTO = VisitantePrefs.getVisitante(CompletarCadastroActivity.this);
                        visitanteTO.setAvatarOriginal(imageUrl);
                        VisitantePrefs.setVisitante(CompletarCadastroActivity.this, visitanteTO);

                        if(processo != null){
                            // Any earlier Processo is cancelled so only the newest run reports
                            // back.
                            processo.cancel(true);
                        }
                        processo = new Processo();
                        processo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }
        }
    }

    /**
     * Same flow as the send task but without url_foto; a true status clears the stored avatar
     * before chaining Processo.
     */
    private class ProcessoRemoverFotoPerfil extends AsyncTask<String, String, Boolean> {

        private RetornoEventoWS<VisitanteTO> parsed;

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            Boolean result;
            try {
                ObjectMapper mapper = ProcessoConfiguracao.mapper;
                JavaType javaType = mapper.getTypeFactory().constructParametricType(RetornoEventoWS.class,VisitanteTO.class);

                Map<String,String> parameters = new HashMap<>();
                parameters.put("id_evt_app",String.valueOf(customizacaoCliente.getIdEventoAplicacao()));
                parameters.put("id_evt_visitante",visitanteTO.getCodigo());

                List<CompletarCadastroCampo> completarCadastroCampos = customizacaoCliente.getCompletarCadastroCampos();
                for(CompletarCadastroCampo completarCadastroCampo : completarCadastroCampos){
                    parameters.put(keys.get(completarCadastroCampo.getId()),values.get(completarCadastroCampo.getId()));
                }

                String action = "ProcessoRemoverFotoPerfil";
                String url = "https://api.eventos.example/gerenciador/v1/ws/image/removerFotoPerfil";

                RequestHelper requestHelper = new RequestHelper();
                String json = requestHelper.post(action,url,parameters);
                parsed = mapper.readValue(json, javaType);

                result = true;
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            if(!isCancelled()){
                if(!result){
                    AlertAndroid.showMessageDialog(CompletarCadastroActivity.this,br.com.lannevio.evento.R.string.erro_conexao);
                } else if(parsed != null){
                    if(!parsed.getStatus()){
                        AlertAndroid.showMessageDialog(CompletarCadastroActivity.this,parsed.getMensagem());
                    } else {

                        //atualiza prefs atual
                        VisitanteTO visitanteTO = VisitantePrefs.getVisitante(CompletarCadastroActivity.this);
                        visitanteTO.setAvatarOriginal(null);
                        VisitantePrefs.setVisitante(CompletarCadastroActivity.this, visitanteTO);

                        if(processo != null){
                            processo.cancel(true);
                        }
                        processo = new Processo();
                        processo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the three tasks and detaches the upload listener so none of them touches views
        // of this destroyed activity; the upload itself is not cancelled here.
        if(processo != null){
            processo.cancel(true);
        }
        if(processoEnviarFotoPerfil != null){
            processoEnviarFotoPerfil.cancel(true);
        }
        if(processoRemoverFotoPerfil != null){
            processoRemoverFotoPerfil.cancel(true);
        }
        if(uploadObserver != null){
            uploadObserver.cleanTransferListener();
        }
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }
}
