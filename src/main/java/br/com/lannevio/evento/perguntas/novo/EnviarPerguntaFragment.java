/*
 * Lets a visitor type a question, optionally aimed at a speaker and a schedule entry, and post it
 * to the event server. The speaker comes from the arguments or from ListaPalestrantesActivity
 * through onActivityResult. The send button starts a ProcessoEnviarPergunta task that posts the
 * form fields and parses a RetornoWS reply. On success the form is cleared; on failure a snackbar
 * offers a retry. The fragment fields palestranteTO, programacaoTO and processoEnviarPergunta are
 * shared between the UI callbacks and the task.
 */
package br.com.lannevio.evento.perguntas.novo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.VisitantePrefs;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.configuracao.ProcessoConfiguracao;
import br.com.lannevio.evento.perguntas.novo.listapalestrantes.ListaPalestrantesActivity;
import br.com.lannevio.evento.persistencia.to.PalestranteTO;
import br.com.lannevio.evento.persistencia.to.PerguntaTO;
import br.com.lannevio.evento.persistencia.to.ProgramacaoTO;
import br.com.lannevio.evento.util.AlertAndroid;
import br.com.lannevio.evento.util.AsynctaskHelper;
import br.com.lannevio.evento.util.RequestHelper;
import br.com.lannevio.evento.util.RetornoWS;
import br.com.tcsistemas.common.string.StringHelper;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

public class EnviarPerguntaFragment extends FragmentExtended {
	private TextView palestranteTextView;
	private View palestranteView;
	private Button button;
	private EditText perguntaEditText;
	private ProgramacaoTO programacaoTO;
	private CustomizacaoCliente customizacaoCliente;
	private PalestranteTO palestranteTO;
	/**
	 * The current send task; it is checked to block overlapping sends and is cancelled in
	 * onDestroy.
	 */
	ProcessoEnviarPergunta processoEnviarPergunta;
	int corPrimaria;
	private View rootView;
	/**
	 * Request code that identifies the speaker picker result in onActivityResult.
	 */
	private int LISTA_PALESTRANTES_REQUEST_CODE = 10;

	public EnviarPerguntaFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.ly_fazer_perguntas_novo, container, false);

		customizacaoCliente = new CustomizacaoCliente(getContext());

		palestranteView = rootView.findViewById(R.id.palestrante_view);
		palestranteTextView = (TextView) rootView.findViewById(R.id.palestrante);
		perguntaEditText = (EditText) rootView.findViewById(R.id.pergunta);

		// Arguments are optional. A preselected speaker is shown in the title colour, and the
		// schedule entry is kept both to filter the picker and to send its code.
		if (getArguments() != null) {
			if (getArguments().getParcelable("PalestranteTO") != null) {
				palestranteTO = getArguments().getParcelable("PalestranteTO");
				palestranteTextView.setText(palestranteTO.getNomeCompleto(getContext()));
				palestranteTextView.setTextColor(getResources().getColor(R.color.titulo));
			}
			if (getArguments().getParcelable("ProgramacaoTO") != null) {
				programacaoTO = getArguments().getParcelable("ProgramacaoTO");
			}
		}
		palestranteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker receives the current schedule entry, which may be null.
				Intent intent = new Intent(getContext(), ListaPalestrantesActivity.class);
				intent.putExtra("ProgramacaoTO", programacaoTO);
				startActivityForResult(intent, LISTA_PALESTRANTES_REQUEST_CODE);
			}
		});

		corPrimaria = Color.parseColor(EventoPrefs.getEvento(getContext()).getCorPrimaria());
		button = (Button) rootView.findViewById(R.id.button);

		// The button background is cast to GradientDrawable and both its fill and its 4-pixel
		// stroke take the event's primary colour.
		GradientDrawable drawable = (GradientDrawable) button.getBackground();
		drawable.setColor(corPrimaria);
		drawable.setStroke(4, corPrimaria);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blank questions are rejected with a dialog before any task is created.
				if (StringHelper.isBlank(perguntaEditText.getText().toString())) {
					AlertAndroid.showMessageDialog(getContext(), R.string.digite_sua_pergunta);
				} else {
					enviarPergunta();
				}
			}
		});
		setHasOptionsMenu(true);
		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The extra is read only for an OK result of the picker request, so a cancelled pick keeps
		// the previous speaker.
		if (resultCode == Activity.RESULT_OK && requestCode == LISTA_PALESTRANTES_REQUEST_CODE) {
			palestranteTO = data.getParcelableExtra("PARAM_PALESTRANTE");
			palestranteTextView.setText(palestranteTO.getNomeCompleto(getContext()));
			palestranteTextView.setTextColor(getResources().getColor(R.color.titulo));
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		super.onCreateOptionsMenu(menu, menuInflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// The send menu item is consumed without doing anything; sending happens only through the
		// button.
		if (menuItem.getItemId() == R.id.menu_enviar) {
			return true;
		}
		return super.onOptionsItemSelected(menuItem);
	}

	private void enviarPergunta() {
		// Only one send stays active: while the previous task has not finished, a new send is
		// ignored.
		if (processoEnviarPergunta != null && processoEnviarPergunta.getStatus() != AsyncTask.Status.FINISHED)
			return;
		processoEnviarPergunta = new ProcessoEnviarPergunta(getContext());
		AsynctaskHelper.executeAsyncTask(processoEnviarPergunta);
	}

	/**
	 * Called after a successful send so that the next question starts with no speaker and empty
	 * text.
	 */
	private void limpaPergunta() {
		palestranteTO = null;
		palestranteTextView.setText(R.string.selecione_um_palestrante);
		perguntaEditText.setText("");

	}

	class ProcessoEnviarPergunta extends AsyncTask<Void, String, Boolean> {
		private static final String TAG = "ProcessoEnviarPergunta";
		protected Context context;
		private CustomizacaoCliente customizacaoCliente;
		RetornoWS<PerguntaTO> retornoWS;
		private String pergunta;

		/**
		 * The constructor runs on the UI thread, so the question text is read there, because
		 * doInBackground runs off the main thread.
		 */
		public ProcessoEnviarPergunta(Context context) {
			this.context = context;
			customizacaoCliente = new CustomizacaoCliente(context);
            pergunta = perguntaEditText.getText().toString();
		}

		@Override
		public Boolean doInBackground(Void... params) {
			try {
				ObjectMapper mapper = ProcessoConfiguracao.mapper;
				JavaType type = mapper.getTypeFactory().constructParametricType(RetornoWS.class, PerguntaTO.class);

				Map<String, Object> mapParam = new HashMap<String, Object>();
				mapParam.put("id_evento", EventoPrefs.getEvento(getContext()).getCodigo());
				mapParam.put("id_visitante", VisitantePrefs.getVisitante(getContext()).getIdVisitante());
				mapParam.put("id_programacao", programacaoTO!=null?programacaoTO.getCodigo():null);
				mapParam.put("id_palestrante", palestranteTO!=null?palestranteTO.getCodigo():null);
				mapParam.put("pergunta", pergunta);

				// The endpoint URL is the customization domain, then the content environment path,
				// then "setPerguntas".
				String url = customizacaoCliente.getDominio() + customizacaoCliente.getAmbienteConteudo() + "setPerguntas";

				String strRetornoPost = new RequestHelper().post(TAG, url, mapParam);
				retornoWS = mapper.readValue(strRetornoPost, type);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(final Boolean result) {
			// A cancelled task leaves the views alone.
			if (isCancelled())
				return;
			if (result) {
				// Success needs both a completed request and a parsed result whose status is true;
				// the server's message is then shown.
				if (retornoWS != null && retornoWS.getResultado()!= null && retornoWS.getResultado().getStatus()) {
					limpaPergunta();
					Snackbar.make(rootView, retornoWS.getResultado().getMensagem(), Snackbar.LENGTH_LONG).show();
				} else {
					Snackbar.make(rootView, R.string.erro_conexao, Snackbar.LENGTH_INDEFINITE)
							.setAction(R.string.tentar_novamente, new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									// The retry goes through enviarPergunta, which builds a new
									// task reading the current text, speaker and schedule entry.
									enviarPergunta();
								}
							}).show();
				}
			} else {
				Snackbar.make(rootView, R.string.erro_conexao, Snackbar.LENGTH_INDEFINITE)
						.setAction(R.string.tentar_novamente, new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								enviarPergunta();
							}
						}).show();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling keeps a late reply from touching views of a destroyed fragment.
		if (processoEnviarPergunta != null)
			processoEnviarPergunta.cancel(true);
	}

}
