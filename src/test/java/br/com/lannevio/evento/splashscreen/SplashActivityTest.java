package br.com.lannevio.evento.splashscreen;

import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.login.LoginActivity;
import standin.Json;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstStartOnlineStoresTheConfigurationAndOpensTheLogin() throws Exception {
        TestSupport.startServer();
        final SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Peeking leaves the intent queued, so the getNextStartedActivity call below still returns
        // it.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("pref_configurado", false));
        // Exactly one request each, so a repeated fetch on first start would fail here.
        assertEquals(1, StandInServer.requests("guia-config.php").size());
        assertEquals(1, StandInServer.requests("getAppConfig").size());
    }

    @Test
    public void aMinimumVersionAboveTheAppsShowsTheOutdatedVersionDialog() throws Exception {
        TestSupport.startServer();
        StandInServer.data().table("configuracoes").update("br.com.lannevio.forumdeacessoparagestores",
                Json.obj("versao_minima_android", "999"));
        final SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("invalidVersion") != null);
        // No getAppConfig request shows that the version check stops the start-up before the app
        // config is fetched.
        assertEquals(0, StandInServer.requests("getAppConfig").size());
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void firstStartWithTheServerUnreachableShowsTheOfflineDialog() throws Exception {
        // startServer is not called, so every request from the splash screen fails.
        StandInServer.stop();
        final SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("AlertDialogFragment") != null);
    }
}
