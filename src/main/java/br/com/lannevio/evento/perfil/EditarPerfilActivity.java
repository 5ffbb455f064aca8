/*
 * Shows an editable profile form built from the client's configured fields: name and email rows
 * are read-only, text rows are filled from the stored visitor, and a field named foto adds a photo
 * row. A new photo comes from the camera or gallery, is cropped to an oval, compressed and
 * uploaded to S3, and imageUrl takes its public URL only once the upload reports every byte sent.
 * The send button posts either that photo URL or a removal request, along with the edited values.
 * On success the cached visitor's avatar is updated and Processo posts the fields to the
 * registration endpoint, stores the returned visitor locally and closes with RESULT_OK. The keys,
 * values and init maps are keyed by the same field ids, so visitanteTO must be loaded and
 * montarKeys run before montarLayout.
 */
package br.com.lannevio.evento.perfil;

import android.Manifest;
import android.app.Activity;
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
import android.support.v7.app.ActionBar;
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
import android.widget.TextView;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.VisitantePrefs;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.configuracao.ProcessoConfiguracao;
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

/**
 * The protected methods at the end (header, title, button text, profile source, completion) are
 * hooks a subclass can override to reuse this screen.
 */
public class EditarPerfilActivity extends AppCompatActivity {

    private Button buttonRemover;
    /**
     * Uri of the cropped image from the crop result; shown in photoView once its upload completes.
     */
    private Uri imageUri;
    /**
     * Cropped image file, compressed and then handed to uploadFile.
     */
    private File file;
    private ProgressBar progressBar;
    private TransferUtility transferUtility;
    /**
     * Bundle key that keeps photoPath across recreation, since the activity can be destroyed while
     * the camera app is in front.
     */
    private static final String STATE_PHOTO_PATH = "STATE_PHOTO_PATH";
    /**
     * Used both as a permission request code and as an activity result code; neither this nor
     * REQUEST_IMAGE_GALLERY may equal 203, which onActivityResult reads as the crop result.
     */
    private int REQUEST_IMAGE_CAMERA = 1;
    private int REQUEST_IMAGE_GALLERY = 2;
    /**
     * Absolute path the camera writes to; onActivityResult reads the photo back from here.
     */
    private String photoPath;
    private ImageView photoView;
    /**
     * Field id to the text currently typed in that row, kept up to date by each row's TextWatcher
     * and sent as request parameters.
     */
    private Map<Integer, String> values = new HashMap<>();
    /**
     * Field id to the request parameter name, filled by montarKeys.
     */
    private Map<Integer, String> keys = new HashMap<>();
    private CustomizacaoCliente customizacaoCliente;
    private int corPrimaria;
    private Button buttonSend;
    private GradientDrawable buttonDrawable;
    private TextView textHeader;
    private ProgressDialog progressDialog;
    private ProcessoEnviarFotoPerfil processoEnviarFotoPerfil;
    private Processo processo;
    /**
     * Field id to the stored value used to prefill editable rows.
     */
    private Map<Integer, String> init = new HashMap<>();
    private VisitanteTO visitanteTO;
    /**
     * URL of the photo that the send button will submit; null after the remove button is pressed,
     * which makes the send button remove the photo instead.
     */
    private String imageUrl;
    /**
     * URL the current upload will have once finished; copied into imageUrl only on completion.
     */
    private String uploadingImageUrl;
    /**
     * Observer of the most recent upload; its listener is cleared when a newer upload starts or
     * the activity is destroyed, so older transfers no longer update the views.
     */
    private TransferObserver transferObserver;
    private ProcessoRemoverFotoPerfil processoRemoverFotoPerfil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completar_cadastro);

        textHeader = findViewById(R.id.textview_ajuda);
        // Header and button texts come from the overridable hooks, so subclasses can change them
        // without touching the layout.
        textHeader.setText(getHeaderText());

        buttonSend = findViewById(R.id.button);
        buttonSend.setText(getSendButtonText());

        customizacaoCliente = new CustomizacaoCliente(this);
        corPrimaria = ColorHelper.getCorPrimaria(this);
        // Must run before montarKeys, which reads every initial value from visitanteTO.
        visitanteTO = getUserProfileData();
        // Restoring photoPath lets onActivityResult find the camera's file after the activity has
        // been recreated.
        if(savedInstanceState != null){
            photoPath = savedInstanceState.getString(STATE_PHOTO_PATH);
        }

        // One dialog is shared by all three background tasks, each showing it in onPreExecute and
        // dismissing it in onPostExecute.
        if (progressDialog == null) {
            progressDialog = AlertAndroid.getProgressDialog(this, R.string.carregando_, false);
        }

        Toolbar toolbar = findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        Drawable upArrow = toolbar.getNavigationIcon();
        // setTint needs API 21; below that the up arrow keeps its default color.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            upArrow.setTint(corPrimaria);
        }
        setTitle(getFeatureTitle());

        buttonSend = findViewById(R.id.button);
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-blank imageUrl sends the photo, otherwise the removal is sent. When an
                // existing avatar was loaded and not changed, imageUrl still holds it, so sending
                // resubmits that URL. Any earlier task of the same kind is cancelled first, so its
                // onPostExecute returns without acting.
                if(StringHelper.isNotBlank(imageUrl)) {
                    if (processoEnviarFotoPerfil != null) {
                        processoEnviarFotoPerfil.cancel(true);
                    }
                    processoEnviarFotoPerfil = new ProcessoEnviarFotoPerfil();
                    processoEnviarFotoPerfil.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }else{
                    if (processoRemoverFotoPerfil != null) {
                        processoRemoverFotoPerfil.cancel(true);
                    }
                    processoRemoverFotoPerfil = new ProcessoRemoverFotoPerfil();
                    processoRemoverFotoPerfil.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
        // The button background must be a GradientDrawable shape, or this cast throws; the same
        // holds for the photo row's send button.
        buttonDrawable = (GradientDrawable) buttonSend.getBackground();
        buttonDrawable.setColor(corPrimaria);
        buttonDrawable.setStroke(4, corPrimaria);

        // Order matters: addEditableTextField reads init, which montarKeys fills.
        montarKeys();
        montarLayout();

        // The transfer utility is ready before any upload can start, because uploads begin only
        // after the user picks and crops a photo.
        transferUtility = AWSUtils.getTransferUtility(this);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // photoPath is set only after the camera was launched, so nothing is saved otherwise.
        if(photoPath != null) {
            outState.putString(STATE_PHOTO_PATH, photoPath);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return false;
    }

    /**
     * Builds the rows in config order after the two fixed rows. When the client has no field list,
     * the form stays empty, without even name and email.
     */
    private void montarLayout(){
        LinearLayout layout = findViewById(R.id.layout_campos);

        List<CompletarCadastroCampo> completarCadastroCampos = customizacaoCliente.getCompletarCadastroCampos();
        if(completarCadastroCampos != null) {
            addTextField(layout, "Nome", visitanteTO.getNomeCompleto(this));
            addTextField(layout, "Email", visitanteTO.getEmail());
            for (final CompletarCadastroCampo campo : completarCadastroCampos) {
                // Matching is case-insensitive; each field named foto adds a photo row, and the
                // shared photo fields then point to the last such row.
                if (campo.getNome().equalsIgnoreCase("foto")) {
                    addPictureField(layout);
                } else {
                    addEditableTextField(layout, campo);
                }
            }
        }
    }

    /**
     * Read-only row; its value is not put into values, so it is sent only if a configured field
     * carries the same id.
     */
    private void addTextField(LinearLayout layout, String nome, String value){
        View itemView = LayoutInflater.from(this).inflate(R.layout.activity_completar_cadastro_campo, null);
        TextInputLayout inputLayout = itemView.findViewById(R.id.editLayout);
        EditText editText = itemView.findViewById(R.id.editText);
        inputLayout.setHint(nome);
        editText.setText(value);
        inputLayout.setEnabled(false);
        layout.addView(itemView);
    }

    private void addEditableTextField(LinearLayout layout, final CompletarCadastroCampo campo){
        View itemView = LayoutInflater.from(this).inflate(R.layout.activity_completar_cadastro_campo, null);
        TextInputLayout inputLayout = itemView.findViewById(R.id.editLayout);
        final EditText editText = itemView.findViewById(R.id.editText);
        inputLayout.setHint(campo.getNome());
        layout.addView(itemView);
        // After each change the whole text of the row is stored under the field's id.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                values.put(campo.getId(), editText.getText().toString());
            }
        });
        // The listener is attached before this call, so the prefilled value also lands in values
        // and is sent even if the user never edits it. An id with no entry in init, such as 20,
        // yields an empty row.
        editText.setText(init.get(campo.getId()));
    }

    /**
     * Builds the photo row: preview, spinner, remove button and a button that opens the camera or
     * gallery choice.
     */
    private void addPictureField(LinearLayout layout){
        View itemView = LayoutInflater.from(this).inflate(R.layout.activity_completar_cadastro_foto, null);
        progressBar = itemView.findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.progress);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            progressBar.getIndeterminateDrawable().setTint(corPrimaria);
        }
        photoView = itemView.findViewById(R.id.imageview_photo);
        // The current avatar comes from the cached visitor in preferences, not from the database
        // record in visitanteTO.
        VisitanteTO profile = VisitantePrefs.getVisitante(this);
        // Picasso hides the spinner on success and on failure alike. imageUrl takes the existing
        // avatar so the send button keeps it unless the user removes it.
        if(StringHelper.isNotBlank(profile.getAvatarOriginal())){
            Picasso.with(this).load(profile.getAvatarOriginal()).into(photoView, new Callback() {
                @Override
                public void onSuccess() {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    progressBar.setVisibility(View.GONE);
                }
            });
            imageUrl = profile.getAvatarOriginal();
        }

        // Removing only resets the preview and clears imageUrl; nothing reaches the server until
        // the send button is pressed.
        buttonRemover = itemView.findViewById(R.id.button_remover);
        buttonRemover.setTextColor(corPrimaria);
        buttonRemover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoView.setImageResource(R.drawable.user_default_big);
                imageUrl = null;
            }
        });
        // With no current photo there is nothing to remove, so the button starts hidden and is
        // shown after an upload completes.
        if(imageUrl == null){
            buttonRemover.setVisibility(View.GONE);
        }
        final Button button = itemView.findViewById(R.id.button_enviar);
        GradientDrawable drawable = (GradientDrawable) button.getBackground();
        drawable.setColor(corPrimaria);
        drawable.setStroke(4, corPrimaria);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 is the camera, 1 the gallery, 2 cancel; cancel only dismisses the
                // dialog.
                final CharSequence[] items = { getString(R.string.tirar_foto), getString(R.string.rolo_camera), getString(R.string.cancelar) };
                AlertDialog.Builder builder = new AlertDialog.Builder(EditarPerfilActivity.this);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        dialog.dismiss();
                        if (item == 0) {
                            // Below API 23 permissions are granted at install time, so the request
                            // branch matters only on newer versions. After a request,
                            // onRequestPermissionsResult launches the source.
                            if (ContextCompat.checkSelfPermission(EditarPerfilActivity.this, Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED) {
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                    requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_IMAGE_CAMERA);
                                }
                            } else {
                                launchCamera();
                            }
                        } else if (item == 1) {
                            if (ContextCompat.checkSelfPermission(EditarPerfilActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_IMAGE_GALLERY);
                                }
                            } else {
                                launchGallery();
                            }
                        }
                    }
                });
                builder.show();
            }
        });
        layout.addView(itemView);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Same codes as the launch requests; the source opens only when the first result is
        // granted, and a denial does nothing.
        if (requestCode == REQUEST_IMAGE_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchCamera();
            }

        } else if (requestCode == REQUEST_IMAGE_GALLERY) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchGallery();
            }
        }
    }

    public void launchCamera() {
        // The millisecond timestamp gives each capture its own file in the app's pictures
        // directory.
        photoPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES) +"/"+ "timelinesocial_" + new Date().getTime() + ".jpg";
        File photo = new File(photoPath);
        Uri photoUri;
        // From API 24 a file Uri cannot be passed to another app, so a FileProvider content Uri is
        // used; the authority must match the provider declared for the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUri = FileProvider.getUriForFile(this, "br.com.lannevio.forumdeacessoparagestores.fileprovider", photo);
        } else {
            photoUri = Uri.fromFile(photo);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.putExtra("outputFormat", "jpg");
        startActivityForResult(intent, REQUEST_IMAGE_CAMERA);
    }

    public void launchGallery() {
        // The picked image's Uri comes back in data.getData(), which the gallery branch of
        // onActivityResult crops.
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_IMAGE_GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With EXTRA_OUTPUT the camera writes straight to photoPath, so the crop reads that file
        // rather than the returned intent.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_IMAGE_CAMERA) {
            // Both sources share these crop settings: oval shape, fixed aspect ratio, no padding,
            // flipping or guidelines. The crop screen returns with request code 203.
            CropImage.activity(Uri.fromFile(new File(photoPath)))
                    .setCropShape(CropImageView.CropShape.OVAL)
                    .setInitialCropWindowPaddingRatio(0)
                    .setAllowFlipping(false)
                    .setFixAspectRatio(true)
                    .setGuidelines(CropImageView.Guidelines.OFF)
                    .setActivityTitle(getString(R.string.cortar_foto))
                    .start(this);
        }

        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_IMAGE_GALLERY) {
            CropImage.activity(data.getData())
                    .setCropShape(CropImageView.CropShape.OVAL)
                    .setInitialCropWindowPaddingRatio(0)
                    .setAllowFlipping(false)
                    .setFixAspectRatio(true)
                    .setGuidelines(CropImageView.Guidelines.OFF)
                    .setActivityTitle(getString(R.string.cortar_foto))
                    .start(this);

        }

        // 203: result of the crop activity
        if (resultCode == Activity.RESULT_OK && requestCode == 203) {
            // The spinner stays visible until UploadListener reports completion or an error.
            progressBar.setVisibility(View.VISIBLE);
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            imageUri = result.getUri();

            // The crop result is a file Uri, so its path gives the local file.
            file = new File(imageUri.getPath());

            // Shrinks the photo to fit 260 by 260 before uploading.
            IOUtils.compressPhoto(file, 260, 260);
            uploadFile(file);
        }
    }

    private void uploadFile(File file){
        // The object name is a random UUID, then the current milliseconds, then the extension from
        // the first dot. For example cropped.jpg gives .jpg, while a.b.jpg gives .b.jpg.
        String uuid = UUID.randomUUID().toString() + new Date().getTime();
        String extension = file.getName().contains(".") ? file.getName().substring(file.getName().indexOf(".")) : "";
        String fileName = uuid+ extension;
        // imageUrl is set only when the upload has sent all its bytes, not when it is queued. The send button
        // reads this value to choose between sending and removing.
        uploadingImageUrl = "https://s3-sa-east-1.amazonaws.com/ms-temporario/"+fileName;
        Log.d("UploadFotoPerfil", uploadingImageUrl);
        // Uploads into the ms-temporario bucket under fileName, the same key used in
        // uploadingImageUrl.
        TransferObserver observer = transferUtility.upload("ms-temporario", fileName, file);
        // Detaching the earlier observer keeps an older upload from overwriting imageUrl after a
        // newer photo was picked.
        if (transferObserver != null) {
            transferObserver.cleanTransferListener();
        }
        transferObserver = observer;
        observer.setTransferListener(new UploadListener());
    }

    /**
     * Callbacks for the active upload; they update the spinner, preview, imageUrl and remove
     * button.
     */
    private class UploadListener implements TransferListener {

        @Override
        public void onError(int id, Exception e) {
            // On failure imageUrl keeps its previous value, so sending still submits the old photo
            // or the removal.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressBar.setVisibility(View.GONE);
            AlertAndroid.showMessageDialog((AppCompatActivity) EditarPerfilActivity.this, br.com.lannevio.evento.R.string.crop_image_error);
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            // Completion is detected only from the byte counts, since onStateChanged ignores
            // states. When they are equal, the local cropped image is shown rather than the remote
            // copy.
            if(bytesCurrent == bytesTotal) {
                imageUrl = uploadingImageUrl;
                Picasso.with(EditarPerfilActivity.this).load(imageUri).into(photoView, new Callback() {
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
        public void onStateChanged(int id, TransferState state) {
        }

    }

    private void montarKeys(){
        // Ids 3 and 9 both map to telefone, so when both are configured the later one in the field
        // list sets that parameter.
        keys.put(1, "nome");
        keys.put(2, "email");
        keys.put(3, "telefone");
        keys.put(4, "empresa");
        keys.put(5, "cargo");
        keys.put(6, "area_atuacao");
        keys.put(7, "especialidade");
        keys.put(8, "celular");
        keys.put(9, "telefone");
        keys.put(10, "matricula");
        keys.put(11, "crm");
        keys.put(12, "crm_uf");
        keys.put(13, "cpf");
        keys.put(14, "foto");
        keys.put(15, "biografia");
        keys.put(16, "site");
        keys.put(17, "facebook");
        keys.put(18, "twitter");
        keys.put(19, "linkedin");
        keys.put(20, "customizado");

        // Id 20 has no initial value, so a custom field always starts empty.
        init.put(1, visitanteTO.getNomeCompleto(this));
        init.put(2, visitanteTO.getEmail());
        init.put(3, visitanteTO.getTelefone());
        init.put(4, visitanteTO.getEmpresa());
        init.put(5, visitanteTO.getCargo());
        init.put(6, visitanteTO.getAreaAtuacao());
        init.put(7, visitanteTO.getEspecialidade());
        init.put(8, visitanteTO.getCelular());
        init.put(9, visitanteTO.getTelefone());
        init.put(10, visitanteTO.getMatricula());
        init.put(11, visitanteTO.getCrm());
        init.put(12, visitanteTO.getCrmEstado());
        init.put(13, visitanteTO.getCpf());
        init.put(14, visitanteTO.getAvatarOriginal());
        init.put(15, visitanteTO.getBiografia());
        init.put(16, visitanteTO.getSite());
        init.put(17, visitanteTO.getFacebook());
        init.put(18, visitanteTO.getTwitter());
        init.put(19, visitanteTO.getLinkedin());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling makes each task's onPostExecute return early through isCancelled, after it
        // dismisses the dialog, so no dialog or result is raised on a finished activity.
        if (processo != null) {
            processo.cancel(true);
        }

        if (processoEnviarFotoPerfil != null) {
            processoEnviarFotoPerfil.cancel(true);
        }

        if (processoRemoverFotoPerfil != null) {
            processoRemoverFotoPerfil.cancel(true);
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Stops upload callbacks from touching views of the destroyed activity.
        if (transferObserver != null) {
            transferObserver.cleanTransferListener();
        }

    }

    /**
     * Posts the field values to the registration endpoint and stores the returned visitor in the
     * local database; runs after a successful photo send or removal.
     */
    private class Processo extends AsyncTask<String, String, Boolean> {

        private RetornoEventoWS<VisitanteTO> parsed;

        protected void onPreExecute() {
            progressDialog.show();
        }

        protected Boolean doInBackground(String... args) {
            try {

                // The response is read as RetornoEventoWS of VisitanteTO.
                ObjectMapper mapper = ProcessoConfiguracao.mapper;
                JavaType javaType = mapper.getTypeFactory().constructParametricType(RetornoEventoWS.class, VisitanteTO.class);
                Map<String, String> params = new HashMap<>();
                params.put("id_evt_app", String.valueOf(customizacaoCliente.getIdEventoAplicacao()));
                params.put("id_evt_visitante", visitanteTO.getCodigo());
                // A configured field with no text row, such as the photo field, maps to a null
                // value here.
                for(CompletarCadastroCampo campo : customizacaoCliente.getCompletarCadastroCampos()){
                    params.put(keys.get(campo.getId()), values.get(campo.getId()));
                }

                // The endpoint is built from the client's domain and environment path.
                String url = customizacaoCliente.getDominio() + customizacaoCliente.getAmbienteConfiguracoes() + "ws/autenticacao/completarCadastro";
                RequestHelper reqhel = new RequestHelper();
                String json = reqhel.post("ProcessoCompletarCadastro", url, params);
                parsed = mapper.readValue(json, javaType);

                // Only a successful response with data changes the database. An existing row found
                // by external code keeps its local id and is updated; otherwise a new row is
                // created.
                if(parsed != null && parsed.getStatus() && parsed.getData() != null){
                    VisitanteTO visitanteTO = parsed.getData();
                    VisitanteDAO visitanteDAO = new VisitanteDAO(EditarPerfilActivity.this);
                    VisitantePO visitantePO = visitanteDAO.findByChaveExterna(visitanteTO.getCodigo());
                    if(null != visitantePO){

                        visitanteTO.setId(visitantePO.getVisitanteTO().getId());
                        visitanteDAO.update(new VisitantePO(visitanteTO));

                    }else{

                        visitanteDAO.create(new VisitantePO(visitanteTO));

                    }
                }
                // True means only that no exception occurred; onPostExecute checks the server
                // status itself.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        /**
         * Order: dismiss the dialog, stop if cancelled, show a connection error on failure, then
         * finish on server success or show the server's message. A null parsed result shows
         * nothing.
         */
        protected void onPostExecute(Boolean response) {

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (isCancelled()) {
                return;
            }

            if (!response) {
                AlertAndroid.showMessageDialog((AppCompatActivity) EditarPerfilActivity.this, br.com.lannevio.evento.R.string.erro_conexao);
                return;
            }

            if (parsed != null) {

                if(parsed.getStatus()) {

                    onProfileChanged();

                } else {

                    AlertAndroid.showMessageDialog((AppCompatActivity) EditarPerfilActivity.this, parsed.getMensagem());

                }
            }
        }
    }

    /**
     * Sends the chosen photo URL as url_foto together with the field values to the photo endpoint.
     */
    private class ProcessoEnviarFotoPerfil extends AsyncTask<String, String, Boolean> {

        private RetornoEventoWS<VisitanteTO> parsed;

        protected void onPreExecute() {
            progressDialog.show();
        }

        protected Boolean doInBackground(String... args) {
            try {

                ObjectMapper mapper = ProcessoConfiguracao.mapper;
                JavaType javaType = mapper.getTypeFactory().constructParametricType(RetornoEventoWS.class, VisitanteTO.class);
                Map<String, String> params = new HashMap<>();
                params.put("id_evt_app", String.valueOf(customizacaoCliente.getIdEventoAplicacao()));
                params.put("id_evt_visitante", visitanteTO.getCodigo());
                params.put("url_foto", imageUrl);
                for(CompletarCadastroCampo campo : customizacaoCliente.getCompletarCadastroCampos()){
                    // Same parameter building as Processo; a field whose name is already url_foto
                    // would overwrite it.
                    params.put(keys.get(campo.getId()), values.get(campo.getId()));
                }
                String url = "https://events.eventos-app.example/gerenciador/v1/ws/image/enviarFotoPerfil";
                RequestHelper reqhel = new RequestHelper();
                String json = reqhel.post("ProcessoEnviarFotoPerfil", url, params);
                parsed = mapper.readValue(json, javaType);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        protected void onPostExecute(Boolean response) {

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (isCancelled()) {
                return;
            }

            if (!response) {
                AlertAndroid.showMessageDialog((AppCompatActivity) EditarPerfilActivity.this, br.com.lannevio.evento.R.string.erro_conexao);
                return;
            }

            // On success the cached visitor takes the new avatar before Processo runs, so the
            // dialog closes and then opens again for the second request. A failed status shows the
            // upload error rather than the server message.
            if (parsed != null) {
                if(parsed.getStatus()) {
                    VisitanteTO visitanteTO = VisitantePrefs.getVisitante(EditarPerfilActivity.this);
                    visitanteTO.setAvatarOriginal(imageUrl);
                    VisitantePrefs.setVisitante(EditarPerfilActivity.this, visitanteTO);
                    if (processo != null) {
                        processo.cancel(true);
                    }
                    processo = new Processo();
                    processo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    AlertAndroid.showMessageDialog((AppCompatActivity) EditarPerfilActivity.this, R.string.upload_image_error);
                }
            }
        }
    }

    /**
     * Asks the server to remove the profile photo, sending the same ids and field values but no
     * url_foto.
     */
    private class ProcessoRemoverFotoPerfil extends AsyncTask<String, String, Boolean> {

        private RetornoEventoWS<VisitanteTO> parsed;

        protected void onPreExecute() {
            progressDialog.show();
        }

        protected Boolean doInBackground(String... args) {
            try {

                ObjectMapper mapper = ProcessoConfiguracao.mapper;
                JavaType javaType = mapper.getTypeFactory().constructParametricType(RetornoEventoWS.class, VisitanteTO.class);
                Map<String, String> params = new HashMap<>();
                params.put("id_evt_app", String.valueOf(customizacaoCliente.getIdEventoAplicacao()));
                params.put("id_evt_visitante", visitanteTO.getCodigo());
                for(CompletarCadastroCampo campo : customizacaoCliente.getCompletarCadastroCampos()){
                    params.put(keys.get(campo.getId()), values.get(campo.getId()));
                }

                String url = "https://events.eventos-app.example/gerenciador/v1/ws/image/removerFotoPerfil";
                RequestHelper reqhel = new RequestHelper();
                String json = reqhel.post("ProcessoRemoverFotoPerfil", url, params);
                parsed = mapper.readValue(json, javaType);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        protected void onPostExecute(Boolean response) {

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (isCancelled()) {
                return;
            }

            if (!response) {
                AlertAndroid.showMessageDialog((AppCompatActivity) EditarPerfilActivity.this, R.string.erro_conexao);
                return;
            }

            if (parsed != null) {
                // On success the cached avatar is cleared and Processo runs to save the fields; a
                // failed status shows the server's message.
                if(parsed.getStatus()) {
                    VisitanteTO visitanteTO = VisitantePrefs.getVisitante(EditarPerfilActivity.this);
                    visitanteTO.setAvatarOriginal(null);
                    VisitantePrefs.setVisitante(EditarPerfilActivity.this, visitanteTO);
                    if (processo != null) {
                        processo.cancel(true);
                    }
                    processo = new Processo();
                    processo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    AlertAndroid.showMessageDialog((AppCompatActivity) EditarPerfilActivity.this, parsed.getMensagem());
                }
            }
        }
    }

    /**
     * Default completion returns RESULT_OK to the caller and closes the screen.
     */
    protected void onProfileChanged() {

        setResult(Activity.RESULT_OK);
        finish();

    }

    /**
     * Looks up the local database record by the cached visitor's code; a missing record makes this
     * throw, so onCreate requires that record to exist.
     */
    protected VisitanteTO getUserProfileData() {

        return new VisitanteDAO(this).findByChaveExterna(VisitantePrefs.getVisitante(this).getCodigo()).getVisitanteTO();
    }

    /**
     * Header shown above the fields.
     */
    protected String getHeaderText() {

        return this.getResources().getString(R.string.header_profile);
    }

    /**
     * Title shown in the toolbar.
     */
    protected String getFeatureTitle() {

        return this.getResources().getString(R.string.editar_perfil);
    }

    /**
     * Label of the main send button.
     */
    protected String getSendButtonText() {

        return this.getResources().getString(R.string.atualizar);
    }
}
