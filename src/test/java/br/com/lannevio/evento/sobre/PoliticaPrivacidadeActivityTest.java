/*
 * Robolectric test that the privacy-policy entry of the dashboard menu opens
 * PoliticaPrivacidadeActivity. The test checks its title and a sentence of the policy text about
 * the notification token.
 */
package br.com.lannevio.evento.sobre;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.common.FuncionalidadeTP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PoliticaPrivacidadeActivityTest {

    @Test
    public void openedFromTheMenuShowsThePolicy() throws Exception {
        PoliticaPrivacidadeActivity politica = SobreTestSupport.menu(SobreTestSupport.painel(), FuncionalidadeTP.POLITICA, PoliticaPrivacidadeActivity.class);
        assertEquals("Política de privacidade", politica.getTitle().toString());
        String tela = TestSupport.screenText(politica);
        // The screen text goes in as the failure message, so a failed check prints what was
        // actually shown.
        assertTrue(tela, tela.contains("O token de notificação do aparelho é usado só para enviar as mensagens do evento."));
    }
}
