/*
 * Reacts to a broadcast by refreshing the app configuration in the background. When the device is
 * online it starts a ProcessoConfiguracao with no progress display on the shared thread pool. On a
 * SUCCESSO result it marks the app as configured in the default shared preferences. When offline
 * nothing runs, and the flag is left unchanged.
 */
package br.com.lannevio.evento.configuracao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.util.LogHelper;

/**
 * Responsável por realizar alguma ação quando o App é  atualizado
 *
 */
public class ApplicationUpdateReceiver extends BroadcastReceiver {
    private static final String TAG = "AppUpdateReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        LogHelper.log(TAG,"Atualizando app...");

        atualizaConfiguracao(context);

    }


    /**
     * Left protected so a subclass can replace how the refresh is triggered; the network check
     * comes first because the task is only worth starting online.
     */
    protected void atualizaConfiguracao(final Context context){
        if (FragmentExtended.isOnline(context)) {
            // The thread pool executor lets this task run alongside other AsyncTasks instead of
            // queuing behind them on the serial executor.
            new ProcessoConfiguracao(context, null) {
                @Override
                protected void onPostExecute(ProcessoConfiguracaoST resultado) {
                    super.onPostExecute(resultado);

                    // Only a full success sets the flag; any other result leaves PREF_CONFIGURADO
                    // as it was.
                    if (resultado == ProcessoConfiguracaoST.SUCESSO) {
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                        boolean configurado = prefs.getBoolean(ConfiguracaoActivity.PREF_CONFIGURADO, false);
                        // The write happens only when the flag is still false, so repeated updates
                        // do not rewrite an already set value.
                        if (!configurado) {
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean(ConfiguracaoActivity.PREF_CONFIGURADO, true);
                            editor.apply();
                        }
                    }
                }

                @Override
                public boolean getShowProgress() {
                    // A receiver has no screen, so no progress indicator is requested.
                    return false;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

}
