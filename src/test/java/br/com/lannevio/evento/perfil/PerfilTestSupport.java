package br.com.lannevio.evento.perfil;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.login.LoginActivity;
import br.com.lannevio.evento.multievento.MultiEventoActivity;
import br.com.lannevio.evento.login.grupoprogramacao.SelecionaGrupoActivity;
import br.com.lannevio.evento.splashscreen.SplashActivity;

import static org.robolectric.Shadows.shadowOf;

/** The steps before the profile, run through the app's own screens: first start, login, choosing an event. */
public final class PerfilTestSupport {

    private PerfilTestSupport() {
    }

    /** First start (configuration), then the login screen with this e-mail and password; returns the screen the login opens. */
    public static Intent entrar(String email, String senha) throws Exception {
        TestSupport.startServer();
        proxima(Robolectric.buildActivity(SplashActivity.class).setup().get());
        return login(email, senha);
    }

    /** The login screen with this e-mail and password; returns the screen it opens. */
    public static Intent login(String email, String senha) throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestSupport.settle(200);
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.senha)).setText(senha);
        login.findViewById(R.id.button).performClick();
        return proxima(login);
    }

    /** The message of the dialog on screen (not a progress dialog), once one shows. */
    public static String mensagem() throws Exception {
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** The event hub (as the login leaves it), its list loaded. */
    public static MultiEventoActivity hub() throws Exception {
        MultiEventoActivity hub = Robolectric.buildActivity(MultiEventoActivity.class).setup().get();
        TestSupport.waitFor(() -> TestSupport.screenText(hub).contains("Fórum de Acesso para Gestores 2030"));
        return hub;
    }

    /** In the hub, taps this event, then this programming group; returns the dashboard's intent. */
    public static Intent entrarNoEvento(String evento, String grupo) throws Exception {
        MultiEventoActivity hub = hub();
        clicar(hub, evento);
        Activity grupos = Robolectric.buildActivity(SelecionaGrupoActivity.class, proxima(hub)).setup().get();
        TestSupport.waitFor(() -> TestSupport.screenText(grupos).contains(grupo));
        clicar(grupos, grupo);
        return proxima(grupos);
    }

    /** The next activity the app starts (Robolectric keeps one queue for the whole app), once it does; taken off the queue. */
    public static Intent proxima(Activity activity) throws Exception {
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Clicks the visible row that shows this text (the text view or its nearest clickable parent). */
    public static void clicar(Activity activity, String texto) {
        TestSupport.clickText(activity, texto);
    }
}
