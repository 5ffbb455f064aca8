package br.com.lannevio.evento.multievento;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.dashboard.MainActivity;
import br.com.lannevio.evento.login.LoginActivity;
import br.com.lannevio.evento.splashscreen.SplashActivity;
import standin.Json;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** The steps before the event list and the dashboard, run through the app's own screens. */
public final class MultiEventoTestSupport {

    public static final String EVENTO_2030 = "Fórum de Acesso para Gestores 2030";
    public static final String EVENTO_2019 = "Fórum de Acesso para Gestores 2019";

    private MultiEventoTestSupport() {
    }

    /** First start and Maria's login (no registration to complete); returns the event list the login opens, loaded. */
    public static MultiEventoActivity listaDeEventos() throws Exception {
        TestSupport.startServer();
        // a new app process: no local receivers left by the screens of an earlier test
        Field instancia = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instancia.setAccessible(true);
        instancia.set(null, null);
        StandInServer.data().table("apps").update("br.com.lannevio.forumdeacessoparagestores", Json.obj("completar_cadastro", 0));
        Activity login = abrir(proximaTela(Robolectric.buildActivity(SplashActivity.class).setup().get()), LoginActivity.class);
        ((TextView) login.findViewById(R.id.email)).setText("maria@eventos.example");
        ((TextView) login.findViewById(R.id.senha)).setText("segredo1");
        login.findViewById(R.id.button).performClick();
        MultiEventoActivity lista = abrir(proximaTela(login), MultiEventoActivity.class);
        TestSupport.waitFor(() -> TestSupport.screenText(lista).contains(EVENTO_2030));
        return lista;
    }

    /**
     * The event list, then the 2030 forum chosen (it has one programme group here); returns the dashboard it
     * opens once its first import, carousel and menus are in.
     */
    public static MainActivity painel() throws Exception {
        return controlePainel().get();
    }

    /** As painel(), with the controller of the dashboard's life cycle. */
    public static ActivityController<MainActivity> controlePainel() throws Exception {
        MultiEventoActivity lista = listaDeEventos();
        StandInServer.data().table("grupos_programacao").remove(2);
        StandInServer.data().table("grupos_programacao").remove(3);
        clicar(lista, EVENTO_2030);
        Intent intent = proximaTela(lista);
        ActivityController<MainActivity> painel = Robolectric.buildActivity(tela(intent, MainActivity.class), intent).setup();
        // the dashboard fetches the menus again and then replaces its fragments
        esperar(30, () -> EventoPrefs.getEvento(painel.get()).isImportado() && StandInServer.requests("getCarrossel").size() >= 2
                && StandInServer.requests("get_menu_dashboard").size() >= 2 && ocioso());
        TestSupport.settle(300);
        return painel;
    }

    /** As TestSupport.waitFor, for slower steps: runs the loopers and background tasks until the condition holds. */
    public static void esperar(int segundos, Callable<Boolean> condicao) throws Exception {
        long fim = System.currentTimeMillis() + segundos * 1000L;
        while (!Boolean.TRUE.equals(condicao.call())) {
            if (System.currentTimeMillis() > fim) {
                throw new AssertionError("condition not reached in " + segundos + " s");
            }
            TestSupport.settle(20);
        }
    }

    /** True when no background task of the app is running. */
    public static boolean ocioso() {
        return ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0;
    }

    /** Lets the background tasks a test left running end, so that they do not reach into the next test. */
    public static void terminar() throws Exception {
        esperar(20, MultiEventoTestSupport::ocioso);
        TestSupport.settle(300);
    }

    /** The next screen the activity starts, once its background tasks have run. */
    public static Intent proximaTela(Activity activity) throws Exception {
        esperar(30, () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the screen of an intent the app started, after checking it is that screen. */
    public static <T extends Activity> T abrir(Intent intent, Class<T> tela) {
        return Robolectric.buildActivity(tela(intent, tela), intent).setup().get();
    }

    /** The screen, after checking that the intent names it. */
    public static <T extends Activity> Class<T> tela(Intent intent, Class<T> tela) {
        if (!tela.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("opened " + intent.getComponent().getClassName() + ", not " + tela.getName());
        }
        return tela;
    }

    /** Clicks the visible view that shows this text (or its nearest clickable parent). */
    public static void clicar(Activity activity, String texto) {
        TestSupport.clickText(activity, texto);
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
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texto(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
