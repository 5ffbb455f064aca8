/*
 * Logs the visitor out in three steps. It optionally posts a logout request to the messaging
 * server, resets the stored sync record to a blank one that keeps only its id, and broadcasts the
 * logout action. logoutAsync runs these steps on the AsyncTask thread pool behind a progress
 * dialog, then calls the listener. getLoginParams builds the parameter map for that server
 * request.
 */
package br.com.lannevio.evento.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;

import br.com.lannevio.evento.Actions;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.VisitantePrefs;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.persistencia.dao.SincronizacaoDAO;
import br.com.lannevio.evento.persistencia.po.SincronizacaoPO;
import br.com.lannevio.evento.persistencia.to.SincronizacaoTO;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LogoutHelper {
	public static void logout(Context context) {
		logout(context,true);
	}
	
	public static void logout(Context context, boolean conectado) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String idregistro = prefs.getString("pref_reg_id", null);

		// With conectado false the server call is skipped, but the local reset and the broadcast
		// still run.
		if(conectado){
			logoutMensageria(context, idregistro);
		}
		
		SincronizacaoDAO sincronizacaoDAO = new SincronizacaoDAO(context);
		SincronizacaoTO sincronizacaoTO = sincronizacaoDAO.get();

		// Only the id is copied, so every other field of the new TO stays at its default when the
		// record is updated.
		SincronizacaoTO novaSincronizacao = new SincronizacaoTO();
		novaSincronizacao.setId(sincronizacaoTO.getId());

		sincronizacaoDAO.update(new SincronizacaoPO(novaSincronizacao));

		// Closes the feature screens still open: FuncionalidadeActivity finishes on this broadcast.
		context.sendBroadcast(new Intent(Actions.getActionLogout()));
	}

	private static void logoutMensageria(Context context, String idregistro) {
		CustomizacaoCliente customizacao = new CustomizacaoCliente(context);
		
		final String localizador = VisitantePrefs.getVisitante(context).getLocalizador();

		Map<String, String> params = getLoginParams(context, localizador, false);

		RequestHelper requestHelper = new RequestHelper();

		String urlLogin = customizacao.getDominioMensageria() + "inscricao";

		// A failed post is logged to Crashlytics, and logout goes on with the local steps.
		try {
			requestHelper.post("Logout", urlLogin, params);
		} catch (IOException e) {
			LogHelper.log(e);
		}
	}

	public static void logoutAsync(Context context, OnLogoutListener onLogoutListener) {
		LogOutAsyncTask logOutAsyncTask = new LogOutAsyncTask(context, onLogoutListener);
		// The thread pool executor lets this run alongside other AsyncTasks instead of waiting in
		// the serial queue.
		logOutAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	private static class LogOutAsyncTask extends AsyncTask<Void, Boolean, Boolean> {
		private OnLogoutListener onLogoutListener;
		private Context context;
		private ProgressDialog progressDialog;

		public LogOutAsyncTask(Context context, OnLogoutListener onLogoutListener) {
			super();
			this.context = context;
			this.onLogoutListener = onLogoutListener;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Any failure creating or showing the dialog is ignored, and logout still runs.
			try {
				if (progressDialog == null) {
					progressDialog = AlertAndroid.getProgressDialog(context, R.string.fazendo_logout_, false);
				}
				progressDialog.show();
			} catch (Exception e) {
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// logout(context) passes conectado true, so the server post runs here on the
			// background thread.
			LogoutHelper.logout(context);
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (!this.isCancelled()) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}

				// This runs on the UI thread, and onLogoutListener must be non-null.
				onLogoutListener.onLogout();
			}
		}
	}

	public static Map<String, String> getLoginParams(Context context, String login, boolean recuperarSenha) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// token is null when no "pref_reg_id" is stored, and a null login is sent as "".
		String idregistro = prefs.getString("pref_reg_id", null);

		CustomizacaoCliente customizacao = new CustomizacaoCliente(context);

		Map<String, String> params = new HashMap<String, String>();
		params.put("mshash", customizacao.getMshash());
		// recuperarSenha true sends "0" and false sends "1". logoutMensageria always passes false.
		params.put("msaction", recuperarSenha ? "0" : "1");
		params.put("token", idregistro);
		params.put("localizador", login == null ? "" : login);
		params.put("plataforma", "1");
		params.put("plataforma_versao", String.valueOf(android.os.Build.VERSION.SDK_INT));
		params.put("device_tipo", String.valueOf(context.getResources().getInteger(R.integer.device_tipo)));
		return params;
	}

	public interface OnLogoutListener {
		void onLogout();
	}

}
