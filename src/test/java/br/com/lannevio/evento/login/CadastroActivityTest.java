/*
 * Walks through the checks of the new-account form in the order it applies them: a short password,
 * then passwords that differ, then terms not accepted, each with its own alert. Each field is
 * corrected in turn so that only the next rule fails. A valid form then creates the visitor row on
 * the server and moves on to CompletarCadastroActivity.
 */
package br.com.lannevio.evento.login;

import android.content.Intent;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CadastroActivityTest {

    @Test
    public void newAccountNeedsAPasswordOfSixTwiceAndTheTermsAccepted() throws Exception {
        TestSupport.startServer();
        LoginActivity login = abrir(primeiroInicio());
        clicar(login, R.id.textview_criar_conta);
        CadastroActivity tela = abrir(proximaTela(login));
        digitar(tela, R.id.editTextNome, "Rita de Cássia");
        digitar(tela, R.id.editTextEmail, "rita@eventos.example");
        // A five-character password, typed the same in both fields, so only the length rule can
        // fail.
        digitar(tela, R.id.editTextSenha, "rita1");
        digitar(tela, R.id.editTextRepetirSenha, "rita1");
        clicar(tela, R.id.button);
        assertEquals(tela.getString(R.string.dialog_alerta_senha_minimo), mensagem());
        // Seven characters pass the length check, but the repeat field still holds the old value,
        // so the mismatch alert comes next.
        digitar(tela, R.id.editTextSenha, "rita123");
        clicar(tela, R.id.button);
        assertEquals(tela.getString(R.string.dialog_alerta_senha_nao_confere), mensagem());
        digitar(tela, R.id.editTextRepetirSenha, "rita123");
        clicar(tela, R.id.button);
        assertEquals(tela.getString(R.string.dialog_alerta_aceite_termos), mensagem());

        // Opening the terms starts TermoDeUsoActivity, and the form in tela is still used
        // afterwards with its fields kept.
        clicar(tela, R.id.textViewTermos);
        TermoDeUsoActivity termos = abrir(proximaTela(tela));
        assertTrue(TestSupport.screenText(termos).contains("Seus dados não serão vendidos"));

        // Ticking the checkbox meets the last condition, after which the server must hold a
        // visitor row with this e-mail.
        clicar(tela, R.id.checkbox);
        clicar(tela, R.id.button);
        Intent next = proximaTela(tela);
        assertEquals(CompletarCadastroActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(StandInServer.data().table("visitantes").first("email", "rita@eventos.example"));
    }
}
