/*
 * Tests the logout button of a feature screen in the multi-event app. From the dashboard it opens
 * the agenda and the speakers screens, then logs out from the speakers screen. It checks that both
 * feature screens finish, the event list opens and the stored event is cleared. It also checks
 * that the last inscricao request has msaction 1.
 */
package br.com.lannevio.evento.base;

import android.app.Activity;
import android.content.DialogInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.dashboard.MainActivity;
import br.com.lannevio.evento.multievento.MultiEventoActivity;
import br.com.lannevio.evento.multievento.MultiEventoTestSupport;
import br.com.lannevio.evento.palestrante.ListPalestranteActivity;
import br.com.lannevio.evento.programacao.ListProgramacaoActivity;
import standin.Request;
import standin.StandInServer;

import static br.com.lannevio.evento.multievento.MultiEventoTestSupport.abrir;
import static br.com.lannevio.evento.multievento.MultiEventoTestSupport.clicar;
import static br.com.lannevio.evento.multievento.MultiEventoTestSupport.proximaTela;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FuncionalidadeActivityTest {

    /**
     * The shared multi-event teardown runs after each test, even one that fails.
     */
    @After
    public void terminar() throws Exception {
        MultiEventoTestSupport.terminar();
    }

    @Test
    public void logoutFromAFeatureScreensMenuClosesTheOpenFeatureScreensAndReturnsToTheEventList() throws Exception {
        MainActivity painel = MultiEventoTestSupport.painel();
        clicar(painel, "AGENDA");
        Activity agenda = abrir(proximaTela(painel), ListProgramacaoActivity.class);
        clicar(painel, "PALESTRANTES");
        // Two feature screens are open, so the logout must close more than the screen it was
        // pressed on.
        Activity palestrantes = abrir(proximaTela(painel), ListPalestranteActivity.class);

        palestrantes.findViewById(R.id.botaoLogout).performClick();
        // Logout goes on only after the dialog; this test presses its negative button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        abrir(proximaTela(palestrantes), MultiEventoActivity.class);
        assertTrue(agenda.isFinishing() && palestrantes.isFinishing());
        // The event stored in preferences must be gone, read here through the dashboard's context.
        assertNull(EventoPrefs.getEvento(painel));
        List<Request> inscricao = StandInServer.requests("inscricao");
        // Only the latest inscricao request is checked, and msaction 1 is expected there.
        assertEquals("1", inscricao.get(inscricao.size() - 1).param("msaction"));
    }
}
