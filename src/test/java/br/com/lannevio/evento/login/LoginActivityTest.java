/*
 * Covers the login screen. The app itself refuses empty fields and a badly formed e-mail, and the
 * server refuses a wrong password. The screen a good login leads to depends on the app's row in
 * the StandInServer apps table. A multi-event app opens MultiEventoActivity. With multi_evento set
 * to 0, the login joins the one remaining programme group and opens MainActivity.
 * completar_cadastro is set to 0 in both success cases.
 */
package br.com.lannevio.evento.login;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.VisitantePrefs;
import br.com.lannevio.evento.dashboard.MainActivity;
import br.com.lannevio.evento.multievento.MultiEventoActivity;
import standin.Json;
import standin.StandInServer;

import static br.com.lannevio.evento.login.LoginTestSupport.abrir;
import static br.com.lannevio.evento.login.LoginTestSupport.clicar;
import static br.com.lannevio.evento.login.LoginTestSupport.digitar;
import static br.com.lannevio.evento.login.LoginTestSupport.entrar;
import static br.com.lannevio.evento.login.LoginTestSupport.mensagem;
import static br.com.lannevio.evento.login.LoginTestSupport.primeiroInicio;
import static br.com.lannevio.evento.login.LoginTestSupport.proximaTela;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The key of this app's row in the apps table; the tests change its flags before starting the
     * app.
     */
    private static final String APP = "br.com.lannevio.forumdeacessoparagestores";

    @Test
    public void emptyFieldsAnInvalidEmailAndAWrongPasswordAreRefused() throws Exception {
        TestSupport.startServer();
        LoginActivity login = abrir(primeiroInicio());
        clicar(login, R.id.button);
        assertEquals(login.getString(R.string.preencha_todos_campos), mensagem());
        digitar(login, R.id.email, "maria");
        digitar(login, R.id.senha, "segredo1");
        clicar(login, R.id.button);
        assertEquals(login.getString(R.string.dialog_alerta_email_valido), mensagem());
        digitar(login, R.id.email, "maria@eventos.example");
        digitar(login, R.id.senha, "segredo2");
        clicar(login, R.id.button);
        assertEquals("E-mail ou senha inválidos.", mensagem());
        // Exactly one authentication request is recorded, so the first two attempts were refused
        // before any request was sent.
        assertEquals(1, StandInServer.requests("ws/autenticacao/autenticar").size());
        // A refused login starts no screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginInTheMultiEventAppOpensTheEventList() throws Exception {
        TestSupport.startServer();
        // The flags are changed before entrar so the configuration that the splash screen
        // downloads already carries them.
        StandInServer.data().table("apps").update(APP, Json.obj("completar_cadastro", 0));
        LoginActivity login = entrar("maria@eventos.example", "segredo1");
        Intent next = proximaTela(login);
        assertEquals(MultiEventoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", VisitantePrefs.getVisitante(login).getCodigo());
    }

    @Test
    public void loginInASingleEventAppJoinsItsOnlyGroupAndOpensTheDashboard() throws Exception {
        TestSupport.startServer();
        StandInServer.data().table("apps").update(APP, Json.obj("multi_evento", 0, "completar_cadastro", 0));
        // Removing groups 2 and 3 leaves group 1 as the only group, and the login then joins the
        // visitor to it, as the id_grupo check shows.
        StandInServer.data().table("grupos_programacao").remove(2);
        StandInServer.data().table("grupos_programacao").remove(3);
        LoginActivity login = entrar("maria@eventos.example", "segredo1");
        Intent next = proximaTela(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", StandInServer.requests("assocarVisitanteComEvento").get(0).param("id_grupo"));
        // The visitor id "101" is saved in the prefs during login.
        assertEquals("101", VisitantePrefs.getVisitante(login).getIdVisitante());
    }
}
