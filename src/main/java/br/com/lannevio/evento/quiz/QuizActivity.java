/*
 * Shows the quiz list screen. The activity hosts QuizFrag, which first draws the quizzes cached in
 * the local database and then replaces them with the list loaded from the server. onCreateView
 * starts the cache read on a single-thread executor and the server task at the same moment, and
 * both write the shared listaQuiz. The cache result is applied only while listaQuiz is still null,
 * so a server list that arrives first is never overwritten. After the server load succeeds, a
 * percentage update task starts and the countdowns are redrawn every second on the same executor.
 * onDestroy cancels both tasks and stops the executor.
 */
package br.com.lannevio.evento.quiz;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.base.FuncionalidadeActivity;
import br.com.lannevio.evento.common.FuncionalidadeTP;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.persistencia.dao.SincronizacaoDAO;
import br.com.lannevio.evento.persistencia.dao.UsuarioDAO;
import br.com.lannevio.evento.persistencia.dao.VisitanteDAO;
import br.com.lannevio.evento.persistencia.dao.quiz.QuizDAO;
import br.com.lannevio.evento.persistencia.po.quiz.QuizPO;
import br.com.lannevio.evento.persistencia.to.SincronizacaoTO;
import br.com.lannevio.evento.persistencia.to.UsuarioTO;
import br.com.lannevio.evento.persistencia.to.VisitanteTO;
import br.com.lannevio.evento.persistencia.to.quiz.QuizTO;
import br.com.lannevio.evento.util.AsynctaskHelper;
import br.com.tcsistemas.common.string.StringHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.Period;

public class QuizActivity extends FuncionalidadeActivity {

	@Override
	public Fragment getFragment() {
		return new QuizFrag();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle(R.string.quiz);

	}

	public static class QuizFrag extends FragmentExtended {

		/**
		 * Written on the UI thread and read from the executor thread by the refresh runnable,
		 * which is why it is volatile.
		 */
		private volatile List<QuizTO>         listaQuiz;
		private View                          mainView;
		private LinearLayout                  respondaAgoraLL;
		private LinearLayout                  enquetesFinalizadasLL;
		private View                          respondaAgoraVazio;
		private View                          enquetesFinalizadasVazio;
		private ProgressBar                   progressBar;
		private View                          conteudo;
		private TextView                      dataAtualizacao;
		private ProcessoGetQuiz processoGetQuiz;
		private ProcessoAtualizaPorcentagem processoAtualizaPorcentagem;
		private ScheduledExecutorService scheduledExecutorService;

		/**
		 * Runs every second on the executor thread. It hands the redraw to the UI thread because
		 * updateListas touches views, and it does nothing while no list has loaded yet.
		 */
		private final Runnable atualizaTempoQuizRunnable = new Runnable() {
			@Override
			public void run() {
				if (listaQuiz != null) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							updateListas(listaQuiz);
						}
					});
				}
			}
		};


		@Override
		public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
			mainView = inflater.inflate(R.layout.ly_quiz, null);

			CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getActivity());
			getActionBar().setTitle(customizacaoCliente.getFuncionalidadeTitulo(FuncionalidadeTP.QUIZ));

			// The visitor is looked up by the logged-in user's code. Its group description, when
			// not blank, becomes the upper-cased subtitle.
			UsuarioTO usuarioTO = new UsuarioDAO(getActivity()).findUsuario().getUsuarioTO();
			VisitanteTO visitanteTO = new VisitanteDAO(getActivity()).findByChaveExterna(usuarioTO.getCodigo()).getVisitanteTO();
			if (StringHelper.isNotBlank(visitanteTO.getQuisGrupoDescricao())) {
				String title = getString(R.string.quiz_subtitulo_quiz, visitanteTO.getQuisGrupoDescricao());
				getActionBar().setSubtitle(title.toUpperCase(Locale.getDefault()));
			}

			respondaAgoraLL = (LinearLayout) mainView.findViewById(R.id.responda_agora_ll);
			enquetesFinalizadasLL = (LinearLayout) mainView.findViewById(R.id.enquetes_finalizadas_ll);
			respondaAgoraVazio = mainView.findViewById(R.id.responda_agora_vazio);
			enquetesFinalizadasVazio = mainView.findViewById(R.id.enquetes_finalizadas_vazio);

			// The progress bar id comes from a different R class than the other views.
			progressBar = (ProgressBar) mainView.findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.progress);
			conteudo = mainView.findViewById(R.id.conteudo);
			dataAtualizacao = (TextView) conteudo.findViewById(R.id.data_atualizacao);
			// The content stays hidden, with the progress bar showing, until a first list is
			// drawn.
			conteudo.setVisibility(View.GONE);

			// With a single thread, the cache read always finishes before the periodic refresh
			// scheduled later can run.
			scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
			scheduledExecutorService.execute(cargaInicialQuiz);

			processoGetQuiz = new ProcessoGetQuiz(getContext());
			AsynctaskHelper.executeAsyncTask(processoGetQuiz);

			 // Being offline only shows a toast; the server request has already been started
			 // anyway.
			 if (!isOnline(getActivity())) {
				 Toast.makeText(getContext(), R.string.offline, Toast.LENGTH_SHORT).show();
			 }

			return mainView;
		}

		/**
		 * Reads the quiz sync timestamp, stored as "yyyy-MM-dd HH:mm:ss" in the America/Sao_Paulo
		 * zone, and shows it in the device's zone as "dd/MM/yyyy às HH:mm". Nothing changes when
		 * the stored value is blank.
		 */
		public static void atualizaTextoSincronizacao(TextView textViewSincronizacao) {

			Context context = textViewSincronizacao.getContext();

			SincronizacaoDAO sincronizacaoDAO = new SincronizacaoDAO(context);
			SincronizacaoTO sincronizacaoTO = sincronizacaoDAO.get();
			if (StringHelper.isNotBlank(sincronizacaoTO.getQuiz())) {
				Date ultimaAtualizacao = null;
				try {
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					formatter.setTimeZone(TimeZone.getTimeZone("America/Sao_Paulo"));
					ultimaAtualizacao = formatter.parse(sincronizacaoTO.getQuiz());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				SimpleDateFormat formatterBr = new SimpleDateFormat("dd/MM/yyyy '\u00e0s' HH:mm");
				formatterBr.setTimeZone(TimeZone.getDefault());
				textViewSincronizacao.setText(context.getString(R.string.ultima_atualizacao__, formatterBr.format(ultimaAtualizacao)));
			}
		}

		void updateListas(List<QuizTO> listaFeed) {
			updateListas(listaFeed, true);
		}

		/**
		 * Rebuilds both sections from scratch on every call. The cache path passes false, so the
		 * sync text is refreshed only for lists coming from the server tasks or the timer.
		 */
		void updateListas(List<QuizTO> listaFeed, boolean atualizaUltimaSincronizacao) {

			if (atualizaUltimaSincronizacao) {
				atualizaTextoSincronizacao(dataAtualizacao);
			}

			respondaAgoraLL.removeAllViews();
			enquetesFinalizadasLL.removeAllViews();

			for (QuizTO quizTO : listaFeed) {
				// Quizzes whose start time is still in the future are left out entirely. A start
				// time equal to now counts as started.
				if (!DateTime.now().isBefore(quizTO.getDataInicio().getTime())) {
					View item = getActivity().getLayoutInflater().inflate(R.layout.ly_item_quiz, null);
					TextView titulo = (TextView) item.findViewById(R.id.titulo);
					titulo.setText(quizTO.getTitulo());

					TextView descricao = (TextView) item.findViewById(R.id.descricao);
					descricao.setText(getString(R.string.quiz_item_subtitulo, quizTO.getRespondidos()));


					TextView tempo = (TextView) item.findViewById(R.id.tempo);

					ImageView sinalOk = (ImageView) item.findViewById(R.id.sinal_ok);

					DateTime agora = DateTime.now();
					DateTime dataFim = new DateTime(quizTO.getDataFim());

					// An answered quiz shows the check mark. Its time label is made INVISIBLE, so
					// it keeps its space in the row.
					if (quizTO.getRespondidoUsuario()) {
						tempo.setVisibility(View.INVISIBLE);
						sinalOk.setVisibility(View.VISIBLE);
					} else {
						tempo.setVisibility(View.VISIBLE);
						sinalOk.setVisibility(View.GONE);


						// The finished flag or a passed end time shows "time over" in red, even if
						// the end date is still in the future.
						if (quizTO.getFinalizado() || agora.isAfter(dataFim.toInstant())) {

							tempo.setText(R.string.tempo_esgotado);
							tempo.setTextColor(getResources().getColor(R.color.quiz_vermelho));
						} else {

							Period period = new Period(agora.toInstant(), dataFim.toInstant());

							// Days are approximated as years×365 + months×30 + weeks×7 + days. For
							// example, 1 month, 1 week and 2 days gives 30+7+2 = 39. Under one
							// day, the label shows hours and minutes (2 h 15 min uses both
							// numbers), then minutes only, then seconds.
							int dias = period.getYears() * 365 + period.getMonths() * 30 + period.getWeeks() * 7 + period.getDays();

							if (dias > 0) {
								tempo.setText(String.format(Locale.getDefault(), getResources().getQuantityString(R.plurals.quiz_item_tempo_dias, dias, dias), dias));
							} else if (period.getHours() > 0) {
								tempo.setText(String.format(Locale.getDefault(), getString(R.string.quiz_item_tempo), period.getHours(), period.getMinutes()));
							} else if (period.getMinutes() > 0) {
								tempo.setText(String.format(Locale.getDefault(), getString(R.string.quiz_item_tempo_min), period.getMinutes()));
							} else {
								tempo.setText(String.format(Locale.getDefault(), getString(R.string.quiz_item_tempo_segundos), period.getSeconds()));
							}

							tempo.setTextColor(getResources().getColor(R.color.quiz_verde));
						}
					}

					// The same three conditions decide the section. Only open quizzes become
					// clickable and carry their id under the extra key "QuizTO".
					if (quizTO.getFinalizado() || quizTO.getRespondidoUsuario() || agora.isAfter(dataFim.toInstant())) {

						titulo.setTextColor(getResources().getColor(R.color.secondary_text));

						enquetesFinalizadasLL.addView(item);

					} else {

						item.setClickable(true);

						Bundle bundle = new Bundle();
						bundle.putString("QuizTO", quizTO.getIdQuiz());
						item.setOnClickListener(new OnClickListener(bundle));

						respondaAgoraLL.addView(item);
					}
				}

			}

			// Each section shows its empty placeholder instead of the list when no row was added
			// to it.
			if (respondaAgoraLL.getChildCount() == 0) {
				respondaAgoraLL.setVisibility(View.GONE);
				respondaAgoraVazio.setVisibility(View.VISIBLE);
			} else {
				respondaAgoraLL.setVisibility(View.VISIBLE);
				respondaAgoraVazio.setVisibility(View.GONE);
			}

			if (enquetesFinalizadasLL.getChildCount() == 0) {
				enquetesFinalizadasLL.setVisibility(View.GONE);
				enquetesFinalizadasVazio.setVisibility(View.VISIBLE);
			} else {
				enquetesFinalizadasLL.setVisibility(View.VISIBLE);
				enquetesFinalizadasVazio.setVisibility(View.GONE);
			}

		}

		/**
		 * Opens PerguntasActivity with the bundle given at construction as its extras. A null
		 * bundle starts it without extras.
		 */
		public class OnClickListener implements View.OnClickListener {
			private Bundle parametros;

			public OnClickListener(Bundle parametros) {
				this.parametros = parametros;
			}

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), PerguntasActivity.class);
				if (parametros != null) {
					intent.putExtras(parametros);
				}
				startActivity(intent);

			}
		}


		/**
		 * Cancelling the tasks makes their onPostExecute skip the view updates, and shutdownNow
		 * stops the periodic redraw.
		 */
		@Override
		public void onDestroy() {
			super.onDestroy();
			if (processoGetQuiz != null) {
				processoGetQuiz.cancel(true);
			}
			if (processoAtualizaPorcentagem != null) {
				processoAtualizaPorcentagem.cancel(true);
			}
			if (scheduledExecutorService != null) {
				scheduledExecutorService.shutdownNow();
			}
		}


		/**
		 * Runs on the executor thread. It copies every cached row into a list and posts it to the
		 * UI thread. It does nothing when the database returns null or an empty list.
		 */
		private final Runnable cargaInicialQuiz = new Runnable() {
			@Override
			public void run() {
				QuizDAO quizDAO = new QuizDAO(getContext());
				List<QuizPO> listaQuizTO = quizDAO.findAll();
				if (listaQuizTO != null && !listaQuizTO.isEmpty()) {
					final List<QuizTO> listaCache = new ArrayList<QuizTO>(listaQuizTO.size());
					for (QuizPO quizPO : listaQuizTO) {
						listaCache.add(quizPO.getQuizTO());
					}

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (listaQuiz == null) {
								listaQuiz = listaCache;
								updateListas(listaQuiz, false);
								progressBar.setVisibility(View.GONE);
								conteudo.setVisibility(View.VISIBLE);
							}
						}
					});

				}
			}
		};

		/**
		 * Binds the shared server task to this fragment so that its result fills listaQuiz and the
		 * views.
		 */
		private class ProcessoGetQuiz extends br.com.lannevio.evento.quiz.ProcessoGetQuiz {

			public ProcessoGetQuiz(Context context) {
				super(context);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				// On success, the timer starts with a one-second delay and repeats each second. On
				// failure, a non-cancelable alert appears whose positive button closes the
				// activity. commitAllowingStateLoss lets that alert be added even after the state
				// was saved.
				if (!isCancelled()) {
					if (result) {
						listaQuiz = getListaQuiz();
						updateListas(listaQuiz);
						progressBar.setVisibility(View.GONE);
						conteudo.setVisibility(View.VISIBLE);

						processoAtualizaPorcentagem = new ProcessoAtualizaPorcentagem(QuizFrag.this.getContext());
						AsynctaskHelper.executeAsyncTask(processoAtualizaPorcentagem);

						scheduledExecutorService.scheduleAtFixedRate(atualizaTempoQuizRunnable, 1, 1, TimeUnit.SECONDS);
					} else {
						FragmentManager fragmentManager = QuizFrag.this.getActivity().getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(null, null, R.string.erro_na_busca);
						alertDialogFragment.setOnClickPositiveListener(new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								QuizFrag.this.getActivity().finish();
							}
						});
						alertDialogFragment.setCancelable(false);
						fragmentTransaction.add(alertDialogFragment, "AlertDialogFragment").commitAllowingStateLoss();
					}
				}
			}
		}

		/**
		 * When it succeeds, its list replaces listaQuiz and the whole screen is redrawn, including
		 * the sync text.
		 */
		private class ProcessoAtualizaPorcentagem extends br.com.lannevio.evento.quiz.ProcessoAtualizaPorcentagem {
			public ProcessoAtualizaPorcentagem(Context context) {
				super(context);
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (!isCancelled()) {
					if (result) {
						listaQuiz = getListaQuiz();
						updateListas(listaQuiz);
					}
				}
			}
		}
	}

}
