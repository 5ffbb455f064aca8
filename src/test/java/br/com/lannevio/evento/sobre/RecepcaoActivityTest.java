/*
 * Robolectric test that the reception entry of the dashboard menu opens RecepcaoActivity showing
 * the current event's reception text.
 */
package br.com.lannevio.evento.sobre;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.common.FuncionalidadeTP;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecepcaoActivityTest {

    @Test
    public void openedFromTheMenuShowsTheCurrentEventsReception() throws Exception {
        RecepcaoActivity recepcao = SobreTestSupport.menu(SobreTestSupport.painel(), FuncionalidadeTP.RECEPCAO, RecepcaoActivity.class);
        String tela = TestSupport.screenText(recepcao);
        // The full reception text is matched exactly as the seed data holds it.
        assertTrue(tela, tela.contains("A recepção abre às 8h, no saguão principal. Leve um documento com foto para retirar a credencial."));
    }
}
