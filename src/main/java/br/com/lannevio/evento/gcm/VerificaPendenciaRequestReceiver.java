package br.com.lannevio.evento.gcm;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.util.LogHelper;

/**
 * Broadcast receiver que responde a eventos BOOT_COMPLETED e de mudança de conectividade, para iniciar o SubmitRequestService em caso de thread eventualmente interrompida.
 * Estando online, desabilita o recebedor
 * 
 */
public class VerificaPendenciaRequestReceiver extends BroadcastReceiver {
	private static final String TAG = "VerificaPendencia";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action is ignored.
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED) || intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			LogHelper.log(TAG, "Recebeu " + intent.getAction());
			if (FragmentExtended.isOnline(context)) {
				// Disabled before starting the service so later connectivity broadcasts do
				// nothing. The service enables it again when it finds the device offline.
				disable(context);
				Intent  startIntent = new Intent(context, SubmitRequestService.class);
				// Started without extras. Pending rows are replayed by onCreate only if the
				// service is not already running.
				context.startService(startIntent);
			}
		}

	}

	/**
	 * Desabilita o recebedor
	 * 
	 * @param context
	 */
	private void disable(Context context) {
		LogHelper.log(TAG, "Desabilitando");
		ComponentName receiver = new ComponentName(context, VerificaPendenciaRequestReceiver.class);
		PackageManager pm = context.getPackageManager();
		pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	}
}
