/*
 * Shows the splash layout and, each time its fragments resume, runs a ProcessoConfiguracao task
 * before moving on. A device whose pref_configurado flag is false must be online. Offline, it gets
 * a dialog whose button closes the activity. Online, it runs the task with a progress fragment and
 * sets the flag only on success. A configured device runs the task without progress and continues
 * unless the result is DESATUALIZADO. Moving on goes through a one-second Handler delay to
 * startNextScreen, which picks the login, event-choice or main screen; onDestroy drops that
 * pending post and cancels the task.
 */
package br.com.lannevio.evento.splashscreen;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.evento.Actions;
import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.VisitantePrefs;
import br.com.lannevio.evento.base.ActivityExtended;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.configuracao.AlertInvalidVersion;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.configuracao.ProcessoConfiguracao;
import br.com.lannevio.evento.dashboard.MainActivity;
import br.com.lannevio.evento.login.LoginActivity;
import br.com.lannevio.evento.multievento.MultiEventoActivity;
import br.com.lannevio.evento.util.LogHelper;
import br.com.lannevio.evento.util.LogoutHelper;

/**
 * Activity que exibir um Splash Screen, com um tempo de delay de 1 segundo, e
 * tambem executa algumas operacoes de configuracao
 */
public class SplashActivity extends ActivityExtended{
	/**
	 * Delay in milliseconds, one second, between a good configuration result and leaving the
	 * splash.
	 */
	private static final long TIME_DELAY = 1000L;
	private ProcessoConfiguracao processoConfiguracao;
	/**
	 * Created on the main thread and holds the delayed navigation; onDestroy clears it so a closed
	 * splash does not start another screen.
	 */
	private final Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_splash);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing null removes every pending callback and message, including a scheduled
		// startNextScreen.
		handler.removeCallbacksAndMessages(null);
		if (processoConfiguracao != null) {
			processoConfiguracao.cancel(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogHelper.logarEntradaFuncionalidade(this.getClass());
	}

	/**
	 * modal de que primeiro acesso precisa ser online
	 */
	private void showConfigurationError() {
		// The positive button calls finish, so without a first configuration the only way forward
		// is closing the splash.
		AlertDialogFragment fragment = AlertDialogFragment.newInstance(null, null, R.string.fisrt_access_offline);
		fragment.setOnClickPositiveListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		// commitAllowingStateLoss lets the dialog be added even after the activity state was
		// saved, which can happen when an async result arrives late.
		getSupportFragmentManager().beginTransaction().add(fragment, "AlertDialogFragment").commitAllowingStateLoss();
	}

	@SuppressLint("StaticFieldLeak")
	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();

		// This runs on every resume, so a new configuration task starts each time; the previous
		// one is cancelled first so only the latest reports a result.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		boolean configurado = preferences.getBoolean("pref_configurado", false);

		verificaSePrecisaLogoffAutomatico();

		// A configured device falls through to the last branch whether online or not; only first
		// access depends on connectivity.
		if (!configurado && !FragmentExtended.isOnline(this)) {
			showConfigurationError();
		} else if (!configurado && FragmentExtended.isOnline(this)) {
			//primeiro acesso e tem internet
			if (processoConfiguracao != null) {
				processoConfiguracao.cancel(true);
			}
			processoConfiguracao = new ProcessoConfiguracao(this, getSupportFragmentManager()) {
				@Override
				protected void onPostExecute(ProcessoConfiguracaoST resultado) {
					super.onPostExecute(resultado);
					if (!isCancelled()) {
						// The progress fragment is removed only while attached and visible, so no
						// transaction is made on a fragment that is already gone.
						if (progress != null && progress.getActivity() != null && progress.isVisible()) {
							SplashActivity.this.getSupportFragmentManager().beginTransaction().remove(progress).commitAllowingStateLoss();
						}
						switch (resultado) {
							case SUCESSO:
								// The flag is written only on SUCESSO, so after ERRO or
								// DESATUALIZADO the next launch takes the first-access path again.
								SharedPreferences.Editor editor = preferences.edit();
								editor.putBoolean("pref_configurado", true);
								editor.apply();
								startNextScreenWithDelay(TIME_DELAY);
								break;
							case ERRO:
								showConfigurationError();
								break;
							case DESATUALIZADO:
								AlertDialogFragment intance = AlertInvalidVersion.getIntance(SplashActivity.this);
								SplashActivity.this.getSupportFragmentManager().beginTransaction().add(intance, "invalidVersion").commitAllowingStateLoss();
								break;
						}
					}
				}

				@Override
				public boolean getShowProgress() {
					return true;
				}
			};
			processoConfiguracao.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			//já configurado
			if (processoConfiguracao != null) {
				processoConfiguracao.cancel(true);
			}
			processoConfiguracao = new ProcessoConfiguracao(this, getSupportFragmentManager()) {
				@Override
				protected void onPostExecute(ProcessoConfiguracaoST resultado) {
					// Unlike the first-access branch, this one removes no progress fragment, since
					// getShowProgress is false; any result other than DESATUALIZADO, ERRO
					// included, continues to the next screen.
					if (resultado == ProcessoConfiguracaoST.DESATUALIZADO) {
						// On this result the version problem is only broadcast locally and no
						// navigation is scheduled, so the splash stays open.
						LocalBroadcastManager.getInstance(SplashActivity.this.getContext()).sendBroadcast(new Intent(Actions.getInvalidateVersion()));
					} else {
						startNextScreenWithDelay(TIME_DELAY);
					}
				}

				@Override
				public boolean getShowProgress() {
					return false;
				}
			};
			processoConfiguracao.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	private void startNextScreenWithDelay(long delay) {
		// Eliminamos a Splash Screen com um delay, dando tempo para
		// processos de configuracao
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startNextScreen();
			}
		}, delay);
	}

	/**
	 * Chooses the next screen from the client customization and the stored visitor and event, then
	 * finishes so back does not return to the splash.
	 */
	private void startNextScreen() {
		Intent intent;

		CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(this);
		// Multi-event: a stored visitor goes to the main screen when an event is also stored,
		// otherwise to event choice; with no visitor, to login.
		if (customizacaoCliente.isMultiEvento()) {
			if (VisitantePrefs.getVisitante(getContext()) != null) {
				if (EventoPrefs.getEvento(getContext()) != null) {
					intent = new Intent(this, MainActivity.class);
				} else {
					intent = new Intent(this, MultiEventoActivity.class);
				}
				// Launch extras are forwarded only to the logged-in destinations, never to the
				// login screen.
				if (getIntent().getExtras() != null) {
					intent.putExtras(getIntent().getExtras());
				}
			} else {
				intent = new Intent(this, LoginActivity.class);
			}
		} else {
			// Single-event mode needs a stored event and a visitor whose id is non-null; anything
			// missing sends the user to login.
			if (EventoPrefs.getEvento(getContext()) != null && VisitantePrefs.getVisitante(getContext()) != null && VisitantePrefs.getVisitante(getContext()).getIdVisitante() != null) {
				intent = new Intent(this, MainActivity.class);
				if (getIntent().getExtras() != null) {
					intent.putExtras(getIntent().getExtras());
				}
			} else {
				intent = new Intent(this, LoginActivity.class);
			}
		}
		startActivity(intent);
		finish();
	}

	private void verificaSePrecisaLogoffAutomatico() {
		if ("libbs_2018_fagestores".equalsIgnoreCase("abbvie_reumato2017")) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			// The deslogado_automatico flag, once set, keeps this logout from running again on
			// later launches.
			if (!prefs.getBoolean("deslogado_automatico", false)) {
				LogoutHelper.logout(this, false);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("deslogado_automatico", true);
				editor.apply();
			}
		}
	}
}
