package br.com.lannevio.evento.sobre;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;

import br.com.lannevio.evento.Constantes;
import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.common.FuncionalidadeTP;
import br.com.lannevio.evento.dashboard.MainActivity;
import br.com.lannevio.evento.login.LoginActivity;
import br.com.lannevio.evento.multievento.MultiEventoActivity;
import br.com.lannevio.evento.splashscreen.SplashActivity;
import standin.Json;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests of the about screens, maps, pocket guide, flights, passport, sponsors and web pages share:
 * Maria inside the 2030 forum (the app's own first start, login and event choice), and the screens opened
 * as the app opens them.
 */
public final class SobreTestSupport {

    private SobreTestSupport() {
    }

    /**
     * First start, Maria's login and the 2030 forum chosen in the event list (with one programme group, so
     * no group to choose); returns the dashboard, once the event is imported.
     */
    public static MainActivity painel() throws Exception {
        TestSupport.startServer();
        StandInServer.data().table("apps").update("br.com.lannevio.forumdeacessoparagestores", Json.obj("completar_cadastro", 0));
        StandInServer.data().table("grupos_programacao").remove(2);
        StandInServer.data().table("grupos_programacao").remove(3);
        LoginActivity login = abrir(Robolectric.buildActivity(SplashActivity.class).setup().get(), LoginActivity.class);
        ((TextView) login.findViewById(R.id.email)).setText("maria@eventos.example");
        ((TextView) login.findViewById(R.id.senha)).setText("segredo1");
        login.findViewById(R.id.button).performClick();
        MultiEventoActivity eventos = abrir(login, MultiEventoActivity.class);
        TestSupport.waitFor(() -> TestSupport.screenText(eventos).contains("Fórum de Acesso para Gestores 2030"));
        clicar(eventos, "Fórum de Acesso para Gestores 2030");
        MainActivity painel = abrir(eventos, MainActivity.class);
        TestSupport.waitFor(() -> EventoPrefs.getEvento(painel).isImportado());
        return painel;
    }

    /** Taps the feature's row in the dashboard's side menu (once the menu shows it); returns the screen it opens. */
    public static <T extends Activity> T menu(MainActivity painel, FuncionalidadeTP funcionalidade, Class<T> tela) throws Exception {
        TestSupport.waitFor(() -> posicao(painel, funcionalidade) >= 0);
        ListView menu = painel.findViewById(R.id.left_drawer);
        int i = posicao(painel, funcionalidade);
        menu.performItemClick(null, i, menu.getAdapter().getItemId(i));
        return abrir(painel, tela);
    }

    /** Starts the screen the activity starts next (once it has), after checking it is that screen. */
    public static <T extends Activity> T abrir(Activity activity, Class<T> tela) throws Exception {
        Intent intent = proxima(activity);
        if (!tela.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("opened " + intent.getComponent().getClassName() + ", not " + tela.getName());
        }
        return Robolectric.buildActivity(tela, intent).setup().get();
    }

    /** The next intent the activity starts, once its loopers and background tasks have run. */
    public static Intent proxima(Activity activity) throws Exception {
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps the view showing this text (or its nearest clickable parent). */
    public static void clicar(Activity activity, String texto) {
        TestSupport.clickText(activity, texto);
    }

    /** Taps the row of a list on screen that shows this text. */
    public static void item(Activity activity, String texto) {
        View v = achar(activity, texto);
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        AdapterView<?> lista = (AdapterView<?>) v.getParent();
        int i = lista.getPositionForView(v);
        lista.performItemClick(v, i, lista.getItemIdAtPosition(i));
    }

    /** The text of every visible TextView under the view, one a line. */
    public static String texto(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texto(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /**
     * What opening the maps' and the pocket guide's files needs: storage allowed, a PDF viewer installed, and the
     * shared storage where the app keeps them. The app's folders (Constantes) are fixed by the first test that used
     * them, so the device's storage stays there, and the FileProvider reads its roots again, as in a new process.
     */
    public static void arquivos() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ComponentName leitor = new ComponentName("br.example.leitorpdf", "br.example.leitorpdf.Leitor");
        IntentFilter filtro = new IntentFilter(Intent.ACTION_VIEW);
        filtro.addCategory(Intent.CATEGORY_DEFAULT);
        filtro.addDataType("application/pdf");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(leitor);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(leitor, filtro);
        ShadowEnvironment.setExternalStorageDirectory(new File(Constantes.dirMapas).getParentFile().getParentFile().getParentFile().toPath());
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    private static int posicao(MainActivity painel, FuncionalidadeTP funcionalidade) {
        ListView menu = painel.findViewById(R.id.left_drawer);
        for (int i = 0; menu.getAdapter() != null && i < menu.getAdapter().getCount(); i++) {
            if (menu.getAdapter().getItem(i) == funcionalidade) {
                return i;
            }
        }
        return -1;
    }

    private static View achar(Activity activity, String texto) {
        View v = TestSupport.findText(activity.getWindow().getDecorView(), texto);
        if (v == null) {
            throw new AssertionError("\"" + texto + "\" not on screen:\n" + TestSupport.screenText(activity));
        }
        return v;
    }
}
