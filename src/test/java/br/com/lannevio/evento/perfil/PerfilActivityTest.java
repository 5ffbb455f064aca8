/*
 * Opens the profile from its two entry points and checks the screen text and the exits. From the
 * event hub's avatar, outside any event, the profile request sends id_evt_visitante and the screen
 * expands and collapses. Leaving the app from there clears the stored visitor. From the dashboard
 * menu, inside an event, the request sends id_evento and id_visitante, and the screen shows the
 * group, the shortcuts and a QR code. Its buttons start the flight, edit and password screens, and
 * leaving the event clears the stored event. Screen text is read as visible labels joined by
 * newlines, so each multi-line assertion also fixes the order of the labels.
 */
package br.com.lannevio.evento.perfil;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.VisitantePrefs;
import br.com.lannevio.evento.dashboard.MainActivity;
import br.com.lannevio.evento.login.LoginActivity;
import br.com.lannevio.evento.multievento.MultiEventoActivity;
import br.com.lannevio.evento.passagemaerea.PassagemActivity;
import br.com.lannevio.evento.trocarsenha.TrocarSenhaActivity;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PerfilActivityTest {

    @Test
    public void foraDeUmEventoMostraOPerfilQueSeExpandeERecolheEDeixaSairDoAplicativo() throws Exception {
        PerfilTestSupport.entrar("maria@eventos.example", "segredo1");
        MultiEventoActivity hub = PerfilTestSupport.hub();
        hub.findViewById(R.id.image_avatar).performClick();
        // proxima waits until the hub starts something, then takes that intent off the queue.
        Intent entrada = PerfilTestSupport.proxima(hub);
        assertEquals(PerfilActivity.class.getName(), entrada.getComponent().getClassName());
        // The profile is built from the exact intent the hub started, so it gets the same extras
        // the app would pass.
        PerfilActivity perfil = Robolectric.buildActivity(PerfilActivity.class, entrada).setup().get();
        TestSupport.waitFor(() -> TestSupport.screenText(perfil).contains("Maria Oliveira"));
        // Outside an event the profile is requested by id_evt_visitante, here "1".
        assertEquals("1", StandInServer.requests("ws/autenticacao/getVisitantePerfil").get(0).param("id_evt_visitante"));
        String recolhido = TestSupport.screenText(perfil);
        // One substring checks the e-mail, company label, company and expand link in this order.
        // The absence of "Meu evento" shows that event shortcuts are hidden outside an event.
        assertTrue(recolhido.contains("maria@eventos.example\nEmpresa\nSecretaria Municipal de Saúde\nVer perfil completo"));
        assertFalse(recolhido.contains("Meu evento"));

        PerfilTestSupport.clicar(perfil, "Ver perfil completo");
        // settle lets pending UI work run briefly before the expanded text is read.
        TestSupport.settle(100);
        String expandido = TestSupport.screenText(perfil);
        assertTrue(expandido.contains("Cargo\nGestora de Acesso\nTelefone\n(11) 3333-1111\nCelular\n(11) 98888-1111\nBiografia\n"));
        PerfilTestSupport.clicar(perfil, "Recolher perfil");
        TestSupport.settle(100);
        // Once collapsed, the "Cargo" label is no longer visible text.
        assertFalse(TestSupport.screenText(perfil).contains("Cargo"));

        PerfilTestSupport.clicar(perfil, "Sair do aplicativo");
        assertEquals(LoginActivity.class.getName(), PerfilTestSupport.proxima(perfil).getComponent().getClassName());
        // Leaving the app clears the stored visitor, so the next start goes through login.
        assertNull(VisitantePrefs.getVisitante(perfil));
    }

    @Test
    public void dentroDoEventoMostraOGrupoOQrCodeOsAtalhosEAsPreferenciasEDeixaSairDoEvento() throws Exception {
        PerfilTestSupport.entrar("maria@eventos.example", "segredo1");
        Intent dashboard = PerfilTestSupport.entrarNoEvento("Fórum de Acesso para Gestores 2030", "Trilha Tecnologia");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, dashboard).setup().get();
        // the dashboard stores its menus again as it opens; the profile reads them
        TestSupport.waitFor(() -> StandInServer.requests("get_menu_dashboard").size() >= 2);
        // The extra settle lets the dashboard finish storing its menus before the profile opens
        // and reads them.
        TestSupport.settle(300);
        shadowOf(main).clickMenuItem(R.id.menu_perfil);
        Intent entrada = PerfilTestSupport.proxima(main);
        assertEquals(PerfilActivity.class.getName(), entrada.getComponent().getClassName());
        PerfilActivity perfil = Robolectric.buildActivity(PerfilActivity.class, entrada).setup().get();
        TestSupport.waitFor(() -> TestSupport.screenText(perfil).contains("Maria Oliveira"));
        standin.Request pedido = StandInServer.requests("ws/autenticacao/getVisitantePerfil").get(0);
        // Inside an event the request switches to id_evento and id_visitante, here "1" and "101".
        assertEquals("1", pedido.param("id_evento"));
        assertEquals("101", pedido.param("id_visitante"));
        // The group chosen at entry is shown right under the name.
        assertTrue(TestSupport.screenText(perfil).contains("Maria Oliveira\nTrilha Tecnologia\n"));
        assertTrue(TestSupport.screenText(perfil).contains("Minhas publicações\nMeu evento\nMinhas inscrições\nMeus documentos\nDados de vôo\n"));
        PerfilTestSupport.clicar(perfil, "Ver perfil completo");
        TestSupport.settle(100);
        ImageView qr = perfil.findViewById(R.id.imageQrcode);
        // isShown needs the view and all its ancestors visible, and a drawable shows that a QR
        // image was set.
        assertTrue(qr.isShown() && qr.getDrawable() != null);

        PerfilTestSupport.clicar(perfil, "Dados de vôo");
        // getNextStartedActivity removes the intent it returns, so each later check sees only the
        // start caused by its own click.
        assertEquals(PassagemActivity.class.getName(), shadowOf(perfil).getNextStartedActivity().getComponent().getClassName());
        PerfilTestSupport.clicar(perfil, "Editar perfil");
        assertEquals(EditarPerfilActivity.class.getName(), shadowOf(perfil).getNextStartedActivity().getComponent().getClassName());
        PerfilTestSupport.clicar(perfil, "Trocar senha");
        assertEquals(TrocarSenhaActivity.class.getName(), shadowOf(perfil).getNextStartedActivity().getComponent().getClassName());

        PerfilTestSupport.clicar(perfil, "Sair deste evento");
        assertEquals(MultiEventoActivity.class.getName(), PerfilTestSupport.proxima(perfil).getComponent().getClassName());
        // Leaving the event clears the stored event but returns to the hub, not to the login.
        assertNull(EventoPrefs.getEvento(perfil));
    }
}
