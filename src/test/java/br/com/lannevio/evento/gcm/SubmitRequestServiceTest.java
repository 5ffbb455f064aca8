/*
 * Checks that a push received while the device is offline is queued in the local SubmitRequestDAO
 * store instead of being sent, and that it reaches the server once the connection returns. The
 * test calls the messaging service directly. It then runs by hand each SubmitRequestService start
 * the app requests. Meanwhile it watches VerificaPendenciaRequestReceiver, which is enabled while
 * a request is pending and disabled once the queue is empty. The network must be cut before the
 * message arrives and restored before the connectivity broadcast, so each phase sees the state it
 * tests.
 */
package br.com.lannevio.evento.gcm;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;

import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.fcm.MyFirebaseMessagingService;
import br.com.lannevio.evento.inbox.InboxTestSupport;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubmitRequestServiceTest {

    @Test
    public void theReceiptOfAPushIsKeptOfflineAndSentWhenTheConnectionReturns() throws Exception {
        TestSupport.startServer();
        // false leaves no event chosen, so the push is handled outside any event.
        final Context context = InboxTestSupport.mariaLogada(false);
        Application app = (Application) context;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected network that Robolectric reports by default is kept so it can be restored
        // after the offline phase.
        NetworkInfo conectado = cm.getActiveNetworkInfo();
        // A disconnected Wi-Fi entry becomes the active network, so the app sees no connection
        // when it handles the push.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(
                Collections.singletonMap(MyFirebaseMessagingService.PARAM_DATA, "{\"id\":\"2\",\"idc\":\"7\",\"alert\":\"Nova mensagem\"}")));
        // Robolectric does not run started services by itself. The intent the push handling
        // started is therefore taken and run here with startId 1, which makes the first send
        // attempt.
        Robolectric.buildService(SubmitRequestService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        final ComponentName receiver = new ComponentName(context, VerificaPendenciaRequestReceiver.class);
        // The receiver turning enabled shows that the failed send was stored for retry. The next
        // two asserts confirm one pending request and no call to push_recebido.
        TestSupport.waitFor(() -> context.getPackageManager().getComponentEnabledSetting(receiver) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
        assertEquals(1, new SubmitRequestDAO(context).findAll().size());
        assertTrue(StandInServer.requests("push_recebido").isEmpty());

        shadowOf(cm).setActiveNetworkInfo(conectado);
        // The broadcast reaches the now enabled receiver. settle gives it time to start the
        // service again, and that start is run next with startId 2.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.settle(100);
        Robolectric.buildService(SubmitRequestService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 2);
        TestSupport.waitFor(() -> new SubmitRequestDAO(context).findAll().isEmpty());
        // The id "2" from the push JSON must be sent as msg_id_array and stored in
        // pushes_recebidos, and the receiver must be disabled again once nothing is pending.
        assertEquals("2", StandInServer.requests("push_recebido").get(0).param("msg_id_array"));
        assertEquals("2", StandInServer.data().table("pushes_recebidos").all().get(0).get("id_msg_envio").asText());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, context.getPackageManager().getComponentEnabledSetting(receiver));
    }
}
