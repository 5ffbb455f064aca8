/*
 * Shows the picked image passed in the intent and a text box. The button compresses the image file
 * and uploads it to Amazon S3 through TransferUtility. Once the transfer completes, the Processo
 * task posts the image URL and text to the timeline service. The enviado flag links the two stages
 * so one completed upload starts at most one post, and it is cleared when the post fails. On
 * success the activity returns RESULT_OK and closes; upload or post failures dismiss the progress
 * dialog and show an error.
 */
package br.com.lannevio.evento.timeline;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.VisitantePrefs;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.configuracao.ProcessoConfiguracao;
import br.com.lannevio.evento.util.AWSUtils;
import br.com.lannevio.evento.util.AlertAndroid;
import br.com.lannevio.evento.util.IOUtils;
import br.com.lannevio.evento.util.LogHelper;
import br.com.lannevio.evento.util.RequestHelper;
import br.com.lannevio.evento.util.RetornoEventoWS;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CriarPostagemActivity extends AppCompatActivity {

	EditText editTextComentario;
	ImageView imageView;
	Button button;
	/**
	 * Current posting task, cancelled before a new one replaces it.
	 */
	Processo processo;
	ProgressDialog progressDialog;
	boolean enviado;
	/**
	 * Public URL of the uploaded object, set in uploadFile and read by Processo in the background.
	 */
	String imageUrl;
	File file;
	Uri imageUri;

	/**
	 * Camada de customizacao do cliente
	 */
	private CustomizacaoCliente customizacaoCliente;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ly_timeline_criar_postagem);

		if (progressDialog == null) {
			progressDialog = AlertAndroid.getProgressDialog(this, R.string.enviando, false);
		}

		Toolbar toolbar = (Toolbar) findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// The event's primary colour tints the up arrow from Lollipop on, and the button;
		// parseColor throws on text it cannot read as a colour.
		int color = Color.parseColor(EventoPrefs.getEvento(this).getCorPrimaria());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			toolbar.getNavigationIcon().setTint(color);
		}

		editTextComentario = (EditText) findViewById(R.id.edittext_comentario);
		imageView = (ImageView) findViewById(R.id.image);
		// The image Uri is required: with no extras getExtras returns null and onCreate fails
		// here.
		imageUri = (Uri) getIntent().getExtras().getParcelable(PostagemTO.PARAM_IMAGE);

		Picasso.with(this)
				.load(imageUri)
				.into(imageView, new com.squareup.picasso.Callback() {
					@Override
					public void onSuccess() {
					}

					@Override
					public void onError() {
					}
				});

		button = (Button) findViewById(R.id.button);

		// The button background must be a GradientDrawable; it is filled and stroked with the
		// event colour, the stroke 4 pixels wide.
		GradientDrawable bgShape = (GradientDrawable) button.getBackground();
		bgShape.setColor(color);
		int strokeWidth = 4;
		bgShape.setStroke(strokeWidth, color);

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				progressDialog.show();
				// The file is built from the Uri path, so the Uri must name a local file; it is
				// passed with 750 and 750 to compressPhoto before the upload reads it.
				file = new File(imageUri.getPath());
				IOUtils.compressPhoto(file, 750, 750);
				uploadFile(file);
			}
		});

		customizacaoCliente = new CustomizacaoCliente(this);

		setTitle(getString(R.string.nova_publicacao));


		this.transferUtility = AWSUtils.getTransferUtility(this);
	}

	private TransferUtility transferUtility;

    @Override
	public boolean onSupportNavigateUp() {
		finish();
		return false;
	}

	private void uploadFile(File file){
		// The key joins a random UUID and the current epoch milliseconds, then keeps the original
		// name from its first dot on: for photo.edit.jpg the suffix is .edit.jpg, and a name with
		// no dot gets none.
		String uuid = UUID.randomUUID().toString() + new Date().getTime();
		String name = file.getName().contains(".") ? file.getName().substring(file.getName().indexOf(".")) : "";
		name = uuid + name;

		// imageUrl is set before the transfer starts from the same key passed to upload, so the
		// URL names the object being written.
		imageUrl = "https://s3-sa-east-1.amazonaws.com/ms-temporario/" + name;
		Log.d("UploadTimeline", imageUrl);
		TransferObserver observer = transferUtility.upload("ms-temporario", name, file);
		observer.setTransferListener(new UploadListener());
	}


	private class UploadListener implements TransferListener {

		@Override
		public void onError(int id, Exception e) {
			// A failed upload leaves enviado unchanged; another button press starts a fresh
			// upload.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			AlertAndroid.showMessageDialog(CriarPostagemActivity.this, R.string.upload_image_error);
		}

		@Override
		public void onProgressChanged(int id, long current, long max) {
		}

		@Override
		public void onStateChanged(int id, TransferState newState) {
			// The flag is reset only when sending the post fails, so one upload sends at most one
			// post even if completion is reported again.
			if(newState == TransferState.COMPLETED && ! enviado){                        // so envia uma vez
				enviado = true;
				if (processo != null) {
					processo.cancel(true);
				}
				processo = new Processo(CriarPostagemActivity.this);
				processo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}

	}

	/**
	 * Background step that sends the post after the upload; as an inner class it reads and writes
	 * the activity's fields directly.
	 */
	class Processo extends AsyncTask<Void, String, Boolean> {

		private static final String TAG = "ProcessoUploadPostagem";
		protected Context context;
		RetornoEventoWS<PostagemTO> retornoWS;
		String comentario;

		public Processo(Context context) {
			super();
			this.context = context;

			// Replaces the activity's customizacaoCliente with one built from the given context.
			customizacaoCliente = new CustomizacaoCliente(context);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The text is read here on the main thread, since doInBackground runs on a worker
			// thread and must not touch the view.
			comentario = editTextComentario.getText().toString();
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			try {
				// Waits two seconds before sending, then builds the body from the stored event
				// code, the visitor id, the image URL and the text.
				Thread.sleep(2000);
				ObjectMapper objectMapper = ProcessoConfiguracao.mapper;
				JavaType javaType = objectMapper.getTypeFactory().constructParametricType(RetornoEventoWS.class, PostagemTO.class);
				Map<String, Object> requestParams = new HashMap<>();
				requestParams.put("id_evento", EventoPrefs.getEvento(context).getCodigo());
				// A missing stored event or visitor throws here and, like any exception below,
				// ends in false.
				requestParams.put("id_visitante", VisitantePrefs.getVisitante(context).getIdVisitante());
				requestParams.put("foto_url", imageUrl);
				requestParams.put("descricao", comentario);

				RequestHelper requestHelper = new RequestHelper();
				String url = "https://events.example/tap_agenda/v1/ws/timelineSocial/criarPostagem";
				String json = requestHelper.post(TAG, url, requestParams);
				// True only when the server accepted the post; a reply with a false status fails.
				retornoWS = objectMapper.readValue(json, javaType);

				return Boolean.TRUE.equals(retornoWS.getStatus());

			} catch (Exception e) {
				LogHelper.log(e);
			}

			return false;
		}

		@Override
		protected void onPostExecute(Boolean sucesso) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (!isCancelled()) {
				// Success hands RESULT_OK to the caller and closes; on failure, clearing enviado
				// lets a later upload completion start a new post.
				if (sucesso) {
					setResult(RESULT_OK);
					finish();
				} else {
					enviado = false;
					AlertAndroid.showMessageDialog(context, R.string.upload_image_error);
				}
			}
		}

	}
}
