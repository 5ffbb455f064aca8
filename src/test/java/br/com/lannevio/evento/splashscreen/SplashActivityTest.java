package br.com.lannevio.evento.splashscreen;

import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import br.com.lannevio.evento.TestSupport;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstStartWithTheServerUnreachableShowsTheOfflineDialog() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        final SplashActivity activity = controller.get();
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("AlertDialogFragment") != null);
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("AlertDialogFragment");
        assertNotNull(dialog);
    }
}
