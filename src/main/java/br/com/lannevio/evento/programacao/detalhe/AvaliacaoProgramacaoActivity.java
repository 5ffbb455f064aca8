/*
 * Shows one session's rating screen, lets the user pick one to five stars and write a comment, and
 * posts the rating to the server. getFragment passes the launching intent's extras to Frag, whose
 * onCreateView reads the session and any earlier rating, seeds the star count and comment, builds
 * the header and wires the stars and submit controls. The button and the send menu item both check
 * that a star is chosen, copy the star count and comment into the shared rating object and start
 * ProcessoAvaliacao, cancelling any earlier run. On a non-empty server reply the task upserts the
 * returned records into the local database and finishes with RESULT_OK; otherwise it shows an
 * error dialog.
 */
package br.com.lannevio.evento.programacao.detalhe;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.VisitantePrefs;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.base.FuncionalidadeActivity;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.configuracao.ProcessoConfiguracao;
import br.com.lannevio.evento.persistencia.dao.AvaliacaoProgramacaoDAO;
import br.com.lannevio.evento.persistencia.dao.LocalDAO;
import br.com.lannevio.evento.persistencia.po.AvaliacaoProgramacaoPO;
import br.com.lannevio.evento.persistencia.po.LocalPO;
import br.com.lannevio.evento.persistencia.to.ProgramacaoTO;
import br.com.lannevio.evento.util.AnalyticsHelper;
import br.com.lannevio.evento.util.AsynctaskHelper;
import br.com.lannevio.evento.util.RequestHelper;
import br.com.lannevio.evento.util.RetornoListaWS;
import br.com.tcsistemas.common.string.StringHelper;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class AvaliacaoProgramacaoActivity extends FuncionalidadeActivity {

	public static String PARAM_STARS = "ParamStars";

	@Override
	public Fragment getFragment() {
		Frag fragment = new Frag();
		// The fragment's arguments are the intent's extras, so the "ProgramacaoTO" parcelable and
		// the AvaliacaoProgramacaoTO.PARAM extra must be put on the intent that starts this
		// activity.
		fragment.setArguments(getIntent().getExtras());

		return fragment;
	}

	/**
	 * Holds the state shared by the view, the star listeners and the submit task: the session, the
	 * rating being edited and the chosen star count.
	 */
	public static class Frag extends FragmentExtended {

		View viewPrincipal;
		CustomizacaoCliente customizacaoCliente;
		ProgramacaoTO programacaoTO;
		AvaliacaoProgramacaoTO avaliacaoProgramacaoTO;
		ProcessoAvaliacao processoAvaliacao;
		/**
		 * Star count from 0 to 5, where 0 means no star chosen yet and blocks sending; only the
		 * star listeners and the seed from an earlier rating change it.
		 */
		private int nota = 0;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState) {

			viewPrincipal = inflater.inflate(
					R.layout.activity_avaliacao_programacao, container, false);
			customizacaoCliente = new CustomizacaoCliente(getContext());

			this.getActivity().setTitle(getString(R.string.avaliacao));

			// Required: the session name, start, end and place id are read from it with no null
			// check.
			programacaoTO = getArguments().getParcelable("ProgramacaoTO");
			// This object is also the one edited and returned to the caller on success. Without
			// one, a new rating of this session is made.
			avaliacaoProgramacaoTO = (AvaliacaoProgramacaoTO) getArguments().getSerializable(AvaliacaoProgramacaoTO.PARAM);
			if (avaliacaoProgramacaoTO == null) {
				avaliacaoProgramacaoTO = new AvaliacaoProgramacaoTO();
				// A new rating gets only the session code; its idAvaliacaoProgramacao stays unset,
				// so the task sends no id_avaliacao and the server treats it as new.
				avaliacaoProgramacaoTO.setIdProgramacao(programacaoTO.getCodigo());
			}

			((TextView) viewPrincipal.findViewById(R.id.textview_descricao)).setText(programacaoTO.getAtividadeNome());

			if(avaliacaoProgramacaoTO != null) {
				if(StringHelper.isNotBlank(avaliacaoProgramacaoTO.getNota())) {
					// The stored score must be an integer string such as "4", or parseInt throws
					// NumberFormatException and the view is not created.
					nota = Integer.parseInt(avaliacaoProgramacaoTO.getNota());
				}
			}

			if(avaliacaoProgramacaoTO != null) {
				if(StringHelper.isNotBlank(avaliacaoProgramacaoTO.getComentario())) {
					EditText edt = (EditText) viewPrincipal.findViewById(R.id.editTextComentario);
					edt.setText(avaliacaoProgramacaoTO.getComentario());
					// Puts the cursor after the prefilled comment so typing continues it.
					edt.setSelection(edt.getText().length());
				}
			}

			SimpleDateFormat sdf_dia_data = new SimpleDateFormat("dd/MM/yyyy");
			// HH is hour 0-23, so a start just after midnight prints as 00:15.
			SimpleDateFormat sdf_hora = new SimpleDateFormat("HH:mm");
			// Header is date, start time, " a ", end time and, when the place is found, " - " and
			// its name, e.g. start 14:00 and end 15:30 give "dd/MM/yyyy, 14:00 a 15:30 - <place>".
			StringBuilder sb = new StringBuilder();
			sb.append(sdf_dia_data.format(programacaoTO.getHoraInicio()));
			sb.append(", ");
			sb.append(sdf_hora.format(programacaoTO.getHoraInicio()));
			String a = " a ";
			sb.append(a);
			sb.append(sdf_hora.format(programacaoTO.getHoraFim()));

			if (programacaoTO.getIdLocal() != null) {
				// The place is looked up in the local database by the id's string form; when no
				// row matches, the header simply has no place suffix.
				LocalPO localPO = new LocalDAO(getContext()).findByChaveExterna(programacaoTO.getIdLocal().toString());

				if (localPO != null) {
					sb.append(" - ").append(localPO.getLocalTO().getNome());
				}
			}

			((TextView) viewPrincipal.findViewById(R.id.textview_local)).setText(sb.toString());

			// Must run after nota is seeded above, because it paints the initial stars from nota.
			configureStars();

			// parseColor throws IllegalArgumentException on a malformed color string from the
			// event preferences.
			final int colorPrimario = Color.parseColor(EventoPrefs.getEvento(getContext()).getCorPrimaria());
			Button button = (Button) viewPrincipal.findViewById(R.id.button);
			// The button's background must be a GradientDrawable, or this cast fails.
			GradientDrawable mGroupDrawable = (GradientDrawable) button.getBackground();
			mGroupDrawable.setColor(colorPrimario);
			mGroupDrawable.setStroke(4, colorPrimario);

			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no star chosen only an alert is shown and nothing is sent.
					if (nota == 0) {
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
						alertDialog.setTitle(R.string.dialog_alerta);
						alertDialog.setMessage(R.string.obrigatoriedade_nota);

						alertDialog.create().show();
					} else {
						String notaString = String.valueOf(nota);
						EditText editText = (EditText) viewPrincipal.findViewById(R.id.editTextComentario);
						String comentario = editText.getText().toString();

						avaliacaoProgramacaoTO.setNota(notaString);

						// A blank comment is sent as "" so the comentario parameter is never null.
						if (StringHelper.isNotBlank(comentario)) {
							avaliacaoProgramacaoTO.setComentario(comentario);
						} else {
							avaliacaoProgramacaoTO.setComentario("");
						}

						// Cancelling the earlier task means only the latest submission can close
						// the screen or show a dialog.
						if (processoAvaliacao != null) {
							processoAvaliacao.cancel(true);
						}
						processoAvaliacao = new ProcessoAvaliacao(getContext());
						AsynctaskHelper.executeAsyncTask(processoAvaliacao);
					}
				}
			});

			// Tracked every time the view is created, not when a rating is sent.
			AnalyticsHelper.trackAgendaAvaliada(getActivity(), programacaoTO.getAtividadeNome());

			return viewPrincipal;
		}

		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
			// Clearing first leaves the send item as the only menu entry.
			menu.clear();
			inflater.inflate(R.menu.menu_enviar, menu);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// After cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so a reply
			// arriving after destruction neither finishes the activity nor shows a dialog.
			if (processoAvaliacao != null) {
				processoAvaliacao.cancel(true);
			}
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			if (item.getItemId() == R.id.menu_enviar) {
				// Same steps as the button's listener; both paths must stay in step so either
				// control sends the same data.
				if (nota == 0) {
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
					alertDialog.setTitle(R.string.dialog_alerta);
					alertDialog.setMessage(R.string.obrigatoriedade_nota);

					alertDialog.create().show();
				} else {
					String notaString = String.valueOf(nota);
					EditText editText = (EditText) viewPrincipal.findViewById(R.id.editTextComentario);
					String comentario = editText.getText().toString();

					avaliacaoProgramacaoTO.setNota(notaString);

					if (StringHelper.isNotBlank(comentario)) {
						avaliacaoProgramacaoTO.setComentario(comentario);
					} else {
						avaliacaoProgramacaoTO.setComentario("");
					}

					if (processoAvaliacao != null) {
						processoAvaliacao.cancel(true);
					}
					processoAvaliacao = new ProcessoAvaliacao(getContext());
					AsynctaskHelper.executeAsyncTask(processoAvaliacao);
				}

				// The item is consumed even when only the alert was shown.
				return true;
			}

			return super.onOptionsItemSelected(item);
		}

		/**
		 * Paints the stars from nota, then makes star k set nota to k and fill stars 1 to k; e.g.
		 * nota 3 shows stars 1 to 3 yellow and 4 and 5 empty.
		 */
		private void configureStars() {
			final ImageView rating1 = (ImageView) viewPrincipal.findViewById(R.id.rating_star_1);
			final ImageView rating2 = (ImageView) viewPrincipal.findViewById(R.id.rating_star_2);
			final ImageView rating3 = (ImageView) viewPrincipal.findViewById(R.id.rating_star_3);
			final ImageView rating4 = (ImageView) viewPrincipal.findViewById(R.id.rating_star_4);
			final ImageView rating5 = (ImageView) viewPrincipal.findViewById(R.id.rating_star_5);

			rating1.setImageResource(R.drawable.ic_star_empty);
			rating2.setImageResource(R.drawable.ic_star_empty);
			rating3.setImageResource(R.drawable.ic_star_empty);
			rating4.setImageResource(R.drawable.ic_star_empty);
			rating5.setImageResource(R.drawable.ic_star_empty);

			// Each threshold fills one more star, so nota 0 leaves all five empty and any value
			// above 4 fills all five.
			if(nota > 0) {
				rating1.setImageResource(R.drawable.ic_star_yellow);
			}
			if(nota > 1) {
				rating2.setImageResource(R.drawable.ic_star_yellow);
			}
			if(nota > 2) {
				rating3.setImageResource(R.drawable.ic_star_yellow);
			}
			if(nota > 3) {
				rating4.setImageResource(R.drawable.ic_star_yellow);
			}
			if(nota > 4) {
				rating5.setImageResource(R.drawable.ic_star_yellow);
			}

			// The listeners sit on the layout around each star, so the whole area is the touch
			// target; the images are looked up again by id on each click.
			viewPrincipal.findViewById(R.id.layout_star_1).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					nota = 1;
					((ImageView) viewPrincipal.findViewById(R.id.rating_star_1)).setImageResource(R.drawable.ic_star_yellow);
					((ImageView) viewPrincipal.findViewById(R.id.rating_star_2)).setImageResource(R.drawable.ic_star_empty);
					((ImageView) viewPrincipal.findViewById(R.id.rating_star_3)).setImageResource(R.drawable.ic_star_empty);
					((ImageView) viewPrincipal.findViewById(R.id.rating_star_4)).setImageResource(R.drawable.ic_star_empty);
					((ImageView) viewPrincipal.findViewById(R.id.rating_star_5)).setImageResource(R.drawable.ic_star_empty);
				}
			});

			viewPrincipal.findViewById(R.id.layout_star_2).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					nota = 2;
					((ImageView) viewPrincipal.findViewById(R.id.rating_star_1)).setImageResource(R.drawable.ic_star_yellow);
					((ImageView) viewPrincipal.findViewById(R.id.rating_star_2)).setImageResource(R.drawable.ic_star_yellow);
					((ImageView) viewPrincipal.findViewById(R.id.rating_star_3)).setImageResource(R.drawable.ic_star_empty);
					((ImageView) viewPrincipal.findViewById(R.id.rating_star_4)).setImageResource(R.drawable.ic_star_empty);
					((ImageView) viewPrincipal.findViewById(R.id.rating_star_5)).setImageResource(R.drawable.ic_star_empty);
				}
			});

			viewPrincipal.findViewById(R.id.layout_star_3).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					nota = 3;
					((ImageView) viewPrincipal.findViewById(R.id.rating_star_1)).setImageResource(R.drawable.ic_star_yellow);
					((ImageView) viewPrincipal.findViewById(R.id.rating_star_2)).setImageResource(R.drawable.ic_star_yellow);
					((ImageView) viewPrincipal.findViewById(R.id.rating_star_3)).setImageResource(R.drawable.ic_star_yellow);
					((ImageView) viewPrincipal.findViewById(R.id.rating_star_4)).setImageResource(R.drawable.ic_star_empty);
					((ImageView) viewPrincipal.findViewById(R.id.rating_star_5)).setImageResource(R.drawable.ic_star_empty);
				}
			});

			viewPrincipal.findViewById(R.id.layout_star_4).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					nota = 4;
					((ImageView) viewPrincipal.findViewById(R.id.rating_star_1)).setImageResource(R.drawable.ic_star_yellow);
					((ImageView) viewPrincipal.findViewById(R.id.rating_star_2)).setImageResource(R.drawable.ic_star_yellow);
					((ImageView) viewPrincipal.findViewById(R.id.rating_star_3)).setImageResource(R.drawable.ic_star_yellow);
					((ImageView) viewPrincipal.findViewById(R.id.rating_star_4)).setImageResource(R.drawable.ic_star_yellow);
					((ImageView) viewPrincipal.findViewById(R.id.rating_star_5)).setImageResource(R.drawable.ic_star_empty);
				}
			});

			viewPrincipal.findViewById(R.id.layout_star_5).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					nota = 5;
					((ImageView) viewPrincipal.findViewById(R.id.rating_star_1)).setImageResource(R.drawable.ic_star_yellow);
					((ImageView) viewPrincipal.findViewById(R.id.rating_star_2)).setImageResource(R.drawable.ic_star_yellow);
					((ImageView) viewPrincipal.findViewById(R.id.rating_star_3)).setImageResource(R.drawable.ic_star_yellow);
					((ImageView) viewPrincipal.findViewById(R.id.rating_star_4)).setImageResource(R.drawable.ic_star_yellow);
					((ImageView) viewPrincipal.findViewById(R.id.rating_star_5)).setImageResource(R.drawable.ic_star_yellow);
				}
			});
		}

		/**
		 * Reads avaliacaoProgramacaoTO on a background thread, so its nota and comentario must be
		 * set before execution, as both submit paths do.
		 */
		class ProcessoAvaliacao extends AsyncTask<Void, String, Boolean> {
			private static final String TAG = "ProcessoSetAvaliacao";
			/**
			 * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
			 * result visible on the main thread.
			 */
			RetornoListaWS<AvaliacaoProgramacaoTO> retornoWS;
			protected Context context;
			private CustomizacaoCliente customizacaoCliente;

			public ProcessoAvaliacao(Context context) {
				this.context = context;
				this.customizacaoCliente = new CustomizacaoCliente(context);
			}

			@Override
			public Boolean doInBackground(Void... voids) {
				try {
					ObjectMapper objectMapper = ProcessoConfiguracao.mapper;
					TypeFactory typeFactory = objectMapper.getTypeFactory();
					// The generic reply type RetornoListaWS<AvaliacaoProgramacaoTO> is built
					// explicitly, since the class literal alone would not tell Jackson the record
					// type.
					JavaType type = typeFactory.constructParametricType(
							RetornoListaWS.class, AvaliacaoProgramacaoTO.class);

					Map<String, String> params = new HashMap<>();

					params.put("id_evento", EventoPrefs.getEvento(getContext()).getCodigo());
					params.put("id_programacao", avaliacaoProgramacaoTO.getIdProgramacao());
					params.put("id_visitante", VisitantePrefs.getVisitante(getContext()).getIdVisitante());
					params.put("nota", avaliacaoProgramacaoTO.getNota());
					params.put("comentario", avaliacaoProgramacaoTO.getComentario());

					// id_avaliacao goes only with a rating that already has a server id, so
					// editing updates it rather than creating another.
					if (StringHelper.isNotBlank(avaliacaoProgramacaoTO.getIdAvaliacaoProgramacao())) {
						params.put("id_avaliacao", avaliacaoProgramacaoTO.getIdAvaliacaoProgramacao());
					}

					// Endpoint is the client domain, then the content environment path, then
					// "setAvaliacaoProgramacao".
					String urlBase = customizacaoCliente.getDominio()
							+ customizacaoCliente.getAmbienteConteudo()
							+ "setAvaliacaoProgramacao";
					RequestHelper helper = new RequestHelper();
					String json = helper.post(TAG, urlBase, params);
					retornoWS = objectMapper.readValue(json, type);
				} catch (Exception ex) {
					ex.printStackTrace();
					return false;
				}
				return true;
			}

			@Override
			protected void onPostExecute(final Boolean success) {
				if (!isCancelled()) {
					if (success) {
						// A successful call still counts as failure unless the reply holds at
						// least one record.
						if (retornoWS != null && retornoWS.getResultado() != null && retornoWS.getResultado().getRegistros() != null && retornoWS.getResultado().getRegistros().size() > 0) {
							//Se retornou OK pelo servidor, atualiza a avaliação no banco local
							AvaliacaoProgramacaoDAO avaliacaoProgramacaoDAO = new AvaliacaoProgramacaoDAO(getContext());
							for (AvaliacaoProgramacaoTO avaliacao : retornoWS.getResultado().getRegistros()) {
								AvaliacaoProgramacaoPO avaliacaoProgramacaoPO = new AvaliacaoProgramacaoPO(avaliacao);

								// Upsert by server key: a match copies the local row id onto the
								// returned record before updating, otherwise a new row is created.
								AvaliacaoProgramacaoPO existente = avaliacaoProgramacaoDAO.findByChaveExterna(avaliacao.getIdAvaliacaoProgramacao());
								if (existente != null) {
									avaliacao.setId(existente.getAvaliacaoProgramacaoTO().getId());
									avaliacaoProgramacaoDAO.update(avaliacaoProgramacaoPO);
								} else {
									avaliacaoProgramacaoDAO.create(avaliacaoProgramacaoPO);
								}
							}

							Intent result = new Intent();
							// Returns the object edited on this screen, not the records from the
							// reply.
							result.putExtra(AvaliacaoProgramacaoTO.PARAM, avaliacaoProgramacaoTO);
							getActivity().setResult(RESULT_OK, result);
							getActivity().finish();
						} else {
							AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
							alertDialog.setTitle(R.string.dialog_alerta);
							alertDialog.setMessage(R.string.erro_avaliacao);

							alertDialog.create().show();
						}
					} else {
						//Se deu alguma Exception, não atualiza a avaliação no banco local
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
						alertDialog.setTitle(R.string.dialog_alerta);
						alertDialog.setMessage(R.string.erro_avaliacao);

						alertDialog.create().show();
					}
				}
			}
		}

	}

}
