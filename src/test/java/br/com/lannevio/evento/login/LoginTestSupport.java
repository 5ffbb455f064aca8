package br.com.lannevio.evento.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.splashscreen.SplashActivity;

import static org.robolectric.Shadows.shadowOf;

/** What the login tests share: the app's first start, opening the screens it starts, reading its dialogs. */
public final class LoginTestSupport {

    private LoginTestSupport() {
    }

    /** The app's first start: SplashActivity downloads the configuration; returns the screen it opens. */
    public static Intent primeiroInicio() throws Exception {
        return proximaTela(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    /** Starts the activity of an intent the app started. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T abrir(Intent intent) throws Exception {
        Class<T> tela = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(tela, intent).setup().get();
    }

    /** The next screen the activity starts, once its background tasks have run. */
    public static Intent proximaTela(Activity activity) throws Exception {
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The message of the alert shown now (once it shows), which is then closed. */
    public static String mensagem() throws Exception {
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        String texto = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.dismiss();
        return texto;
    }

    /** The app's first start, then the login screen with this e-mail and password sent. */
    public static LoginActivity entrar(String email, String senha) throws Exception {
        LoginActivity login = abrir(primeiroInicio());
        digitar(login, R.id.email, email);
        digitar(login, R.id.senha, senha);
        clicar(login, R.id.button);
        return login;
    }

    public static void digitar(Activity activity, int id, String texto) {
        ((TextView) activity.findViewById(id)).setText(texto);
    }

    public static void clicar(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }
}
