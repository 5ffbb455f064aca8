package br.com.lannevio.evento.trocarsenha;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.login.CompletarCadastroActivity;
import br.com.lannevio.evento.perfil.PerfilTestSupport;
import standin.Json;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TrocarSenhaActivityTest {

    /** The screen as the profile's "Trocar senha" opens it, for Maria logged in. */
    private static TrocarSenhaActivity abrir() throws Exception {
        // The sign-in has to happen before the activity is built, because the screen expects a
        // signed-in visitor, as it has when opened from the profile.
        PerfilTestSupport.entrar("maria@eventos.example", "segredo1");
        return Robolectric.buildActivity(TrocarSenhaActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TrocarSenhaActivity.class)).setup().get();
    }

    private static void preencher(TrocarSenhaActivity a, String antiga, String nova, String repetir) {
        ((EditText) a.findViewById(R.id.inputTextSenhaAntiga)).setText(antiga);
        ((EditText) a.findViewById(R.id.inputTextSenhaNova)).setText(nova);
        ((EditText) a.findViewById(R.id.inputTextRepetirSenha)).setText(repetir);
        // Pressing confirm here lets a test call preencher twice on the same screen and check each
        // attempt on its own.
        a.findViewById(R.id.buttonConfirmar).performClick();
    }

    private static CharSequence erro(TrocarSenhaActivity a, int layout) {
        TextInputLayout l = a.findViewById(layout);
        // An error counts only while the layout shows errors, so text left behind in a disabled
        // error reads as null.
        return l.isErrorEnabled() ? l.getError() : null;
    }

    @Test
    public void senhaCurtaESenhasDiferentesNaoSaoEnviadas() throws Exception {
        TrocarSenhaActivity a = abrir();
        // "curta" has 5 characters, one below the minimum of 6, so both new-password fields fail
        // while the current password gets no error.
        preencher(a, "segredo1", "curta", "curta");
        assertEquals("Preencha com pelo menos 6 caracteres", erro(a, R.id.inputLayoutSenhaNova));
        assertEquals("Preencha com pelo menos 6 caracteres", erro(a, R.id.inputLayoutRepetirSenha));
        assertNull(erro(a, R.id.inputLayoutSenhaAntiga));

        preencher(a, "segredo1", "novasenha1", "novasenha2");
        assertNull(erro(a, R.id.inputLayoutSenhaNova));
        assertEquals("As senhas são diferentes", erro(a, R.id.inputLayoutRepetirSenha));
        assertTrue(StandInServer.requests("ws/autenticacao/alterarSenha").isEmpty());
    }

    @Test
    public void senhaAntigaErradaERecusadaPeloServidor() throws Exception {
        TrocarSenhaActivity a = abrir();
        preencher(a, "errada123", "novasenha1", "novasenha1");
        assertEquals("A senha atual não confere.", PerfilTestSupport.mensagem());
        // The refused attempt leaves row "1" of the server's visitantes table with its old
        // password.
        assertEquals("segredo1", Json.text(StandInServer.data().table("visitantes").get("1"), "senha"));
    }

    @Test
    public void aNovaSenhaEGuardadaEOProximoLoginAUsa() throws Exception {
        TrocarSenhaActivity a = abrir();
        preencher(a, "segredo1", "novasenha1", "novasenha1");
        assertEquals("Senha alterada com sucesso.", PerfilTestSupport.mensagem());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing the dialog's button should close the screen; settle gives the pending work time
        // to run before the checks.
        TestSupport.settle(50);
        assertTrue(a.isFinishing());
        assertEquals("maria@eventos.example", StandInServer.requests("ws/autenticacao/alterarSenha").get(0).param("email"));

        // Signing in with the new password reaches CompletarCadastroActivity, so the server now
        // accepts it.
        Intent depois = PerfilTestSupport.login("maria@eventos.example", "novasenha1");
        assertEquals(CompletarCadastroActivity.class.getName(), depois.getComponent().getClassName());
    }
}
