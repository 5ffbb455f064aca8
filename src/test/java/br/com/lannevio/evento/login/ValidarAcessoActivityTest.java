/*
 * When the app's lista_fechada flag is 1, creating an account first asks for an access key. An
 * empty key is refused with a local alert. A valid key opens CadastroActivity with the invitee's
 * key, name and e-mail already in its text.
 */
package br.com.lannevio.evento.login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import standin.Json;
import standin.StandInServer;

import static br.com.lannevio.evento.login.LoginTestSupport.abrir;
import static br.com.lannevio.evento.login.LoginTestSupport.clicar;
import static br.com.lannevio.evento.login.LoginTestSupport.digitar;
import static br.com.lannevio.evento.login.LoginTestSupport.mensagem;
import static br.com.lannevio.evento.login.LoginTestSupport.primeiroInicio;
import static br.com.lannevio.evento.login.LoginTestSupport.proximaTela;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ValidarAcessoActivityTest {

    @Test
    public void aValidAccessKeyOpensTheNewAccountWithTheInviteesData() throws Exception {
        TestSupport.startServer();
        StandInServer.data().table("apps").update("br.com.lannevio.forumdeacessoparagestores", Json.obj("lista_fechada", 1));
        LoginActivity login = abrir(primeiroInicio());
        clicar(login, R.id.textview_criar_conta);
        ValidarAcessoActivity tela = abrir(proximaTela(login));
        // Pressed with no key typed.
        clicar(tela, R.id.button);
        assertEquals(tela.getString(R.string.dialog_alerta_codigo_acesso), mensagem());
        digitar(tela, R.id.editTextChave, "convite-ana");
        clicar(tela, R.id.button);
        CadastroActivity cadastro = abrir(proximaTela(tela));
        String texto = TestSupport.screenText(cadastro);
        // The key, name and e-mail must appear in that order on consecutive lines of the screen
        // text.
        assertTrue(texto, texto.contains("convite-ana\nAna Costa\nana@eventos.example\n"));
    }
}
