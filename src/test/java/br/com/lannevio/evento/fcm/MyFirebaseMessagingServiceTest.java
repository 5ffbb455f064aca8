/*
 * Checks how MyFirebaseMessagingService handles a push. The JSON payload goes in under PARAM_DATA;
 * the service posts a system notification and raises the inbox badge on an open dashboard, an
 * already open inbox clears the unread count, and in a one-event app tapping the notification
 * leads through the splash and the dashboard to the detail of the session it names.
 */
package br.com.lannevio.evento.fcm;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.dashboard.MainActivity;
import br.com.lannevio.evento.gcm.SincronizacaoInboxDAO;
import br.com.lannevio.evento.inbox.InboxActivity;
import br.com.lannevio.evento.inbox.InboxTestSupport;
import br.com.lannevio.evento.persistencia.to.ProgramacaoTO;
import br.com.lannevio.evento.programacao.detalhe.DetalheProgramacaoActivity;
import br.com.lannevio.evento.splashscreen.SplashActivity;
import standin.Json;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * The payload's title and alert are the texts the notification is expected to show.
     */
    private static final String LEMBRETE = "{\"id\":\"5\",\"idc\":\"7\",\"idf\":\"35\",\"idr\":\"1-1-2\",\"tipo\":0,"
            + "\"alert\":\"Indicadores de gestão do acesso começa em 15 minutos.\",\"title\":\"Fórum de Acesso para Gestores 2030\"}";

    /** Hands the push to the app's messaging service as Firebase does. */
    private static void recebe(String dados) {
        // A fresh service is created for each push and given a RemoteMessage whose data map has
        // only the PARAM_DATA key.
        MyFirebaseMessagingService servico = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        servico.onMessageReceived(new RemoteMessage(Collections.singletonMap(MyFirebaseMessagingService.PARAM_DATA, dados)));
    }

    private static Notification notificacao(Context context) {
        // Takes the first notification the manager holds, so each test expects its own push to be
        // that one.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
    }

    @Test
    public void aPushShowsANotificationAndRaisesTheDashboardsInboxBadge() throws Exception {
        TestSupport.startServer();
        // Starts as a logged-in visitor set up by InboxTestSupport; the returned context is the
        // one the notification manager and the DAO use.
        Context context = InboxTestSupport.mariaLogada(true);
        final MainActivity painel = Robolectric.buildActivity(MainActivity.class).setup().get();
        recebe(LEMBRETE);
        // The toolbar id comes from the application package's R class, while the menu ids come
        // from this package's R.
        final Toolbar toolbar = (Toolbar) painel.findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.toolbar);
        TestSupport.waitFor(() -> {
            // The badge is the textview inside the inbox menu item's action view; it must be
            // visible and read "1" after one push.
            TextView badge = (TextView) toolbar.getMenu().findItem(R.id.menu_inbox).getActionView().findViewById(R.id.textview);
            return badge.getVisibility() == View.VISIBLE && "1".contentEquals(badge.getText());
        });
        Notification n = notificacao(context);
        assertEquals("Fórum de Acesso para Gestores 2030", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Indicadores de gestão do acesso começa em 15 minutos.", n.extras.getString(Notification.EXTRA_TEXT));
        InboxTestSupport.esperaPainel(painel);
    }

    @Test
    public void anOpenInboxIsToldOfAPushAndClearsTheBadge() throws Exception {
        TestSupport.startServer();
        Context context = InboxTestSupport.mariaLogada(true);
        final InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class).setup().get();
        TestSupport.waitFor(() -> TestSupport.screenText(inbox).contains("Bem-vindo ao aplicativo"));
        recebe(LEMBRETE);
        // Gives the open inbox time to react to the push before checking that the unread count for
        // "1" is zero.
        TestSupport.settle(300);
        assertEquals(0, new SincronizacaoInboxDAO(context).quantidade("1"));
    }

    @Test
    public void inAOneEventAppTappingTheNotificationOpensTheSessionItNames() throws Exception {
        TestSupport.startServer();
        // Setting multi_evento to 0 on the app's row makes it a one-event app before the visitor
        // logs in.
        StandInServer.data().table("apps").update("br.com.lannevio.forumdeacessoparagestores", Json.obj("multi_evento", 0));
        Context context = InboxTestSupport.mariaLogada(true);
        // This payload has tipo 1 and no title, unlike LEMBRETE.
        recebe("{\"id\":\"6\",\"idf\":\"1\",\"idr\":\"1-1-2\",\"tipo\":1,\"alert\":\"Indicadores de gestão do acesso começa em 15 minutos.\"}");
        // Sending the notification's pending intent only queues the start; idling the main looper
        // lets it be recorded on the application.
        notificacao(context).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent abertura = shadowOf((Application) context).getNextStartedActivity();
        // The tap first opens SplashActivity, which hands its intent on to MainActivity, which in
        // turn opens DetalheProgramacaoActivity for session "2"; each step is built from the
        // intent the previous one started.
        assertEquals(SplashActivity.class.getName(), abertura.getComponent().getClassName());
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, abertura).setup().get();
        TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent painel = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), painel.getComponent().getClassName());
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, painel).setup().get();
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent destino = shadowOf(main).getNextStartedActivity();
        assertEquals(DetalheProgramacaoActivity.class.getName(), destino.getComponent().getClassName());
        assertEquals("2", ((ProgramacaoTO) destino.getParcelableExtra("ProgramacaoTO")).getCodigo());
        InboxTestSupport.esperaPainel(main);
    }
}
