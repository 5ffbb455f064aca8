package br.com.lannevio.evento;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import br.com.lannevio.evento.splashscreen.SplashActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): the launcher activity under the real Application, with the server stand-in
 * running; follows the screens the app opens by itself and prints what the last one shows.
 * Run by name only (mvn test -Dtest=StartApp): it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < 5; i++) {
            for (int wait = 0; wait < 50 && shadowOf(activity).peekNextStartedActivity() == null; wait++) {
                TestSupport.settle(100);
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                break;
            }
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }
        TestSupport.settle(500);
        System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
        System.out.println(TestSupport.screenText(activity));
    }
}
