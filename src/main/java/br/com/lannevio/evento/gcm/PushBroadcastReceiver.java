/*
 * Receives the broadcasts for an opened or a dismissed push notification. On open, it restarts the
 * app at SplashActivity in a fresh task. A JSON payload, when present, is parsed into a
 * NotificacaoInboxTO, wrapped in a NotificationContext and passed as a serializable extra.
 * Dismissals and unknown actions are only logged.
 */
package br.com.lannevio.evento.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;

import br.com.lannevio.evento.configuracao.ProcessoConfiguracao;
import br.com.lannevio.evento.inbox.NotificacaoInboxTO;
import br.com.lannevio.evento.splashscreen.SplashActivity;
import br.com.lannevio.evento.util.LogHelper;
import br.com.tcsistemas.common.string.StringHelper;

public class PushBroadcastReceiver extends WakefulBroadcastReceiver {
	
	private static final String TAG = "PushBroadcastReceiver";

    /**
     * Action recebida ao abrir uma notificação push.
     */
    public static final String ACTION_PUSH_OPEN = "br.com.lannevio.ACTION_PUSH_OPEN";

    /**
     * Action recebida ao remover uma notificação do painel.
     */
    public static final String ACTION_PUSH_DELETE = "br.com.lannevio.ACTION_PUSH_DELETE";

    public PushBroadcastReceiver() {
        super();
    }
    
	@Override
	public void onReceive(Context context, Intent intent) {
		// Dispatch compares against the two action constants. Anything else is logged and ignored.
		if (intent.getAction().equals(ACTION_PUSH_OPEN)) {
			LogHelper.log(TAG, "Action open");
			onPushOpen(context, intent);
		} else if (intent.getAction().equals(ACTION_PUSH_DELETE)) {
			LogHelper.log(TAG, "Action delete");
			onPushDelete(context, intent);
		} else {
			LogHelper.log(TAG, "Action desconhecida...");
		}
	}
    
    private void onPushOpen(Context context, Intent intent) {
    	String data = intent.getStringExtra("br.com.lannevio.Data");
		// A blank payload or a literal "{}" (any case) counts as no data, and the incoming extras
		// are forwarded as they are.
		if(StringHelper.isNotBlank(data) && !("{}".equalsIgnoreCase(data))) {
    		try {
                NotificacaoInboxTO notificacaoInboxTO = ProcessoConfiguracao.mapper.readValue(data, NotificacaoInboxTO.class);

                NotificationContext notificationContext = new NotificationContext(notificacaoInboxTO);

                Bundle extras = new Bundle();
                extras.putSerializable(NotificationContext.PARAM, notificationContext);
                startSplashScreen(context, extras);
            } catch (Exception e) {
                // On a parse failure the splash still opens, but with an empty bundle, so no
                // notification context reaches it.
                LogHelper.log(e);
                startSplashScreen(context, new Bundle());
            }
    	} else {
            startSplashScreen(context, intent.getExtras());
    	}
    }

    /**
     * The start comes from a receiver context, so NEW_TASK is required. CLEAR_TASK takes effect
     * only with it, and together they drop the app's existing task and leave the splash as its
     * root.
     */
    private void startSplashScreen(Context context, Bundle bundle) {
        Intent i = new Intent(context, SplashActivity.class);
        i.putExtras(bundle);
        // Remove as activities acima da splash na pilha.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        //Limpa a task existente antes de iniciar a splash.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Inicia nova task
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(i);
    }

    /**
     * Método chamado quando o usuário descarta uma notificação push. Não faz nada.
     */
    private void onPushDelete(Context context, Intent intent) {
		//Do nothing
    }
    
}
