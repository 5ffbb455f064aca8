/*
 * Checks password recovery. The e-mail typed on RecuperarSenhaActivity, reached from the login
 * screen's forgotten-password link, is sent to lembrarSenha. The alert then shows the reply text,
 * which includes that e-mail.
 */
package br.com.lannevio.evento.login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import standin.StandInServer;

import static br.com.lannevio.evento.login.LoginTestSupport.abrir;
import static br.com.lannevio.evento.login.LoginTestSupport.clicar;
import static br.com.lannevio.evento.login.LoginTestSupport.digitar;
import static br.com.lannevio.evento.login.LoginTestSupport.mensagem;
import static br.com.lannevio.evento.login.LoginTestSupport.primeiroInicio;
import static br.com.lannevio.evento.login.LoginTestSupport.proximaTela;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RecuperarSenhaActivityTest {

    @Test
    public void forgottenPasswordShowsTheServersAnswer() throws Exception {
        TestSupport.startServer();
        LoginActivity login = abrir(primeiroInicio());
        clicar(login, R.id.textview_esqueci_senha);
        RecuperarSenhaActivity tela = abrir(proximaTela(login));
        digitar(tela, R.id.email, "joao@eventos.example");
        clicar(tela, R.id.button);
        // The expected text contains the typed e-mail, so it is compared in full rather than
        // against a string resource.
        assertEquals("Enviamos para joao@eventos.example as instruções para criar uma nova senha.", mensagem());
        assertEquals("joao@eventos.example", StandInServer.requests("ws/autenticacao/lembrarSenha").get(0).param("email"));
    }
}
