package br.com.lannevio.evento.inbox;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.concurrent.TimeUnit;

import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.ImportadorDadosIniciais;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.VisitantePrefs;
import br.com.lannevio.evento.persistencia.to.EventoTO;
import br.com.lannevio.evento.persistencia.to.VisitanteTO;
import br.com.lannevio.evento.splashscreen.SplashActivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The state the inbox and push tests start from. */
public final class InboxTestSupport {

    private InboxTestSupport() {
    }

    /**
     * With the stand-in started: the app after its first start (the splash downloads the
     * configuration) with Maria logged in (her visitor in the prefs, as the login writes it) and,
     * when comEvento, event 1 chosen (as the event list writes it) and imported by the dashboard's
     * first import.
     */
    public static Context mariaLogada(boolean comEvento) throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.waitFor(() -> shadowOf(splash).getNextStartedActivity() != null);
        VisitanteTO maria = new VisitanteTO();
        maria.setCodigo("1");
        maria.setIdVisitante("101");
        maria.setNome("Maria");
        maria.setEmail("maria@eventos.example");
        VisitantePrefs.setVisitante(splash, maria);
        if (comEvento) {
            EventoTO evento = new EventoTO();
            evento.setCodigo("1");
            evento.setTitulo("Fórum de Acesso para Gestores 2030");
            evento.setCorPrimaria("#006fba");
            EventoPrefs.setEvento(splash, evento);
            assertTrue(new ImportadorDadosIniciais(splash.getApplicationContext(), null).execute().get(60, TimeUnit.SECONDS));
        }
        return splash.getApplicationContext();
    }

    /** Waits until the dashboard has loaded its menus and redrawn, so none of its work is left running. */
    public static void esperaPainel(final Activity painel) throws Exception {
        TestSupport.waitFor(() -> TestSupport.screenText(painel).contains("CENTRAL DE ARQUIVOS"));
        TestSupport.settle(300);
    }

    /** Taps the inbox row that shows this text. */
    public static void toca(Activity activity, String texto) {
        RecyclerView lista = (RecyclerView) activity.findViewById(R.id.listView);
        for (int i = 0; i < lista.getChildCount(); i++) {
            View linha = lista.getChildAt(i);
            if (((TextView) linha.findViewById(R.id.textview2)).getText().toString().contains(texto)) {
                linha.performClick();
                return;
            }
        }
        throw new AssertionError("no inbox row shows " + texto);
    }
}
