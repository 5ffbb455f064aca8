package br.com.lannevio.evento;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.persistencia.DatabaseManager;
import standin.StandInServer;

import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: running the app's loopers and background tasks until the screen settles. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Starts the server stand-in (once) and reseeds its data, as every test that talks to it begins; the
     * app's statics kept from an earlier test (its shared database, its cached configuration, the local
     * receivers of its screens, the file provider's folders) are dropped,
     * as in a new app process.
     */
    public static void startServer() {
        endEarlierTests();
        retrofitAsOnTheDevice();
        forget(DatabaseManager.class, "instance");
        forget(CustomizacaoCliente.class, "configuracaoTO");
        forget(CustomizacaoCliente.class, "configuracaoEventoTO");
        forget(CustomizacaoCliente.class, "titulosFuncionalidade");
        forget(LocalBroadcastManager.class, "mInstance");
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        StandInServer.start();
        StandInServer.reset();
    }

    /**
     * Lets the background tasks an earlier test left running end, and runs what they hand back to the main
     * thread now: their screens belong to that test's app, which is gone, so what fails there is dropped.
     */
    private static void endEarlierTests() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 20000;
        while (pool.getActiveCount() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        for (int i = 0; i < 100; i++) {
            try {
                shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
                return;
            } catch (RuntimeException ofAnEarlierTest) {
                // its activity, fragments and receivers are no longer registered with this test's app
            }
        }
    }

    /**
     * Retrofit picks its platform once, from java.vm.name: on the device ("Dalvik") it answers on the main
     * thread, as the screens expect. The name is shown as "Dalvik" just while Retrofit sets itself up (OkHttp
     * picks its own platform first, from the real name).
     */
    private static void retrofitAsOnTheDevice() {
        okhttp3.internal.platform.Platform.get();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            new retrofit2.Retrofit.Builder();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    private static void forget(Class<?> type, String staticField) {
        try {
            Field field = type.getDeclaredField(staticField);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper (its clock moving on as time passes) and lets background tasks work until the condition holds (30 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 30 s");
            }
            Thread.sleep(20);
        }
    }

    /** Lets the loopers and background tasks run for a while. */
    public static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of every visible TextView on the activity's screen, one a line. */
    public static String screenText(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The first visible TextView under root showing exactly this text, or null. */
    public static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the visible view showing this text (or its nearest clickable parent), as a person does. */
    public static void clickText(Activity activity, String text) {
        View v = findText(activity.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("\"" + text + "\" not on screen:\n" + screenText(activity));
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }
}
