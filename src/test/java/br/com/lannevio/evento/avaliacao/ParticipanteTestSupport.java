package br.com.lannevio.evento.avaliacao;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import org.robolectric.Robolectric;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.VisitantePrefs;
import br.com.lannevio.evento.login.LoginActivity;
import br.com.lannevio.evento.splashscreen.SplashActivity;
import standin.Json;
import standin.StandInServer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The state the evaluation, poll, quiz, certificate and leaflet screens are opened in, reached through the app's own first steps. */
public final class ParticipanteTestSupport {

    private ParticipanteTestSupport() {
    }

    /** The app of the single event 1, configured by its first start (the splash). */
    public static Activity configurado() throws Exception {
        TestSupport.startServer();
        StandInServer.data().table("apps").update("br.com.lannevio.forumdeacessoparagestores", Json.obj("multi_evento", 0));
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.waitFor(() -> shadowOf(splash).getNextStartedActivity() != null);
        return splash;
    }

    /** Then Maria logged in on the login screen: she is a participant of event 1 (id_visitante 101, group 1). */
    public static Activity participanteNoEvento() throws Exception {
        configurado();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText("maria@eventos.example");
        ((EditText) login.findViewById(R.id.senha)).setText("segredo1");
        login.findViewById(R.id.button).performClick();
        TestSupport.waitFor(() -> shadowOf(login).getNextStartedActivity() != null);
        assertNotNull(VisitantePrefs.getVisitante(login));
        return login;
    }

    /** The first WebView on the activity's screen, or null. */
    public static WebView webView(Activity activity) {
        return find(activity.getWindow().getDecorView());
    }

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView w = find(((ViewGroup) view).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
