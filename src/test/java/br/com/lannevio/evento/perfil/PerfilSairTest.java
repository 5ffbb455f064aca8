/*
 * Checks the profile's two exits on a 2000dp-tall screen configuration. Each test reaches the
 * profile through MultiEventoTestSupport, from the dashboard menu or from the event list's avatar.
 * It clicks the exit row, then checks which screen opens, what stored state is cleared or kept,
 * and that the latest "inscricao" request sent msaction "1". The shared teardown runs after every
 * test.
 */
package br.com.lannevio.evento.perfil;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.VisitantePrefs;
import br.com.lannevio.evento.dashboard.MainActivity;
import br.com.lannevio.evento.login.LoginActivity;
import br.com.lannevio.evento.multievento.MultiEventoActivity;
import br.com.lannevio.evento.multievento.MultiEventoTestSupport;
import standin.Request;
import standin.StandInServer;

import static br.com.lannevio.evento.multievento.MultiEventoTestSupport.abrir;
import static br.com.lannevio.evento.multievento.MultiEventoTestSupport.clicar;
import static br.com.lannevio.evento.multievento.MultiEventoTestSupport.proximaTela;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile's exits: leave this event, leave the app; each cancels the device's messaging subscription. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PerfilSairTest {

    @After
    public void terminar() throws Exception {
        // Shared teardown from MultiEventoTestSupport, run after each test whether it passed or
        // failed.
        MultiEventoTestSupport.terminar();
    }

    @Test
    public void leavingThisEventKeepsTheVisitorAndReturnsToTheEventList() throws Exception {
        MainActivity painel = MultiEventoTestSupport.painel();
        shadowOf(painel).clickMenuItem(R.id.menu_perfil);
        PerfilActivity perfil = abrir(shadowOf(painel).getNextStartedActivity(), PerfilActivity.class);
        TestSupport.waitFor(() -> TestSupport.screenText(perfil).contains("Sair deste evento"));
        clicar(perfil, "Sair deste evento");
        Intent lista = proximaTela(perfil);
        assertEquals(MultiEventoActivity.class.getName(), lista.getComponent().getClassName());
        // The event list must be started with FLAG_ACTIVITY_CLEAR_TASK so the task holds no
        // earlier screens and back cannot return to the event.
        assertTrue((lista.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(EventoPrefs.getEvento(perfil));
        // Leaving only the event keeps the visitor, whose code is still "1".
        assertEquals("1", VisitantePrefs.getVisitante(perfil).getCodigo());
        // The latest request is checked, not the first, because earlier "inscricao" calls can be
        // recorded before the exit.
        assertEquals("1", ultima("inscricao").param("msaction"));
    }

    @Test
    public void leavingTheAppOutsideAnEventForgetsTheVisitorAndOpensTheLogin() throws Exception {
        MultiEventoActivity lista = MultiEventoTestSupport.listaDeEventos();
        lista.findViewById(R.id.image_avatar).performClick();
        PerfilActivity perfil = abrir(shadowOf(lista).getNextStartedActivity(), PerfilActivity.class);
        TestSupport.waitFor(() -> TestSupport.screenText(perfil).contains("Sair do aplicativo"));
        clicar(perfil, "Sair do aplicativo");
        assertEquals(LoginActivity.class.getName(), proximaTela(perfil).getComponent().getClassName());
        assertNull(VisitantePrefs.getVisitante(perfil));
        assertEquals("1", ultima("inscricao").param("msaction"));
    }

    /**
     * Returns the last recorded request for the call. With none recorded, get(-1) throws
     * IndexOutOfBoundsException and the test fails.
     */
    private static Request ultima(String chamada) {
        List<Request> l = StandInServer.requests(chamada);
        return l.get(l.size() - 1);
    }
}
