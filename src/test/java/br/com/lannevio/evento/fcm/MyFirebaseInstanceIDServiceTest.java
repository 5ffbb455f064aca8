/*
 * Checks that when the Firebase token service runs, the current token is saved in the default
 * shared preferences under pref_reg_id and is then sent as the token parameter of the inbox
 * request that InboxActivity makes for a logged-in visitor.
 */
package br.com.lannevio.evento.fcm;

import android.preference.PreferenceManager;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.inbox.InboxActivity;
import br.com.lannevio.evento.inbox.InboxTestSupport;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIDServiceTest {

    @Test
    public void aRefreshedTokenIsStoredAndSentWithTheInbox() throws Exception {
        TestSupport.startServer();
        InboxTestSupport.mariaLogada(true);
        // Creating and starting the service runs its token handling, which is what stores the
        // token read below.
        MyFirebaseInstanceIDService servico = Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1).get();
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, PreferenceManager.getDefaultSharedPreferences(servico).getString("pref_reg_id", null));
        Robolectric.buildActivity(InboxActivity.class).setup();
        TestSupport.waitFor(() -> !StandInServer.requests("inbox").isEmpty());
        // The first inbox request must carry the same token.
        assertEquals(token, StandInServer.requests("inbox").get(0).param("token"));
    }
}
