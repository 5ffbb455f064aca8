/*
 * Tests the flights screen opened from the dashboard menu. The outbound tab must show the
 * visitor's booking code, ticket, airports and times, and not the return time. Selecting the
 * second tab must move the pager there, where the return flight shows. The flights must have been
 * requested for visitor 101.
 */
package br.com.lannevio.evento.passagemaerea;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.common.FuncionalidadeTP;
import br.com.lannevio.evento.sobre.SobreTestSupport;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PassagemActivityTest {

    @Test
    public void showsTheVisitorsOutboundAndReturnFlightsInTheirTabs() throws Exception {
        PassagemActivity passagens = SobreTestSupport.menu(SobreTestSupport.painel(), FuncionalidadeTP.PASSAGEM, PassagemActivity.class);
        ViewPager pager = passagens.findViewById(R.id.pager);
        PassagemTabAdapter abas = (PassagemTabAdapter) pager.getAdapter();
        // Waits for the outbound tab to be filled before reading it.
        TestSupport.waitFor(() -> SobreTestSupport.texto(abas.getItem(0).getView()).contains("Voo de ida 1 de 1"));
        String ida = SobreTestSupport.texto(abas.getItem(0).getView());
        // Each expected field is passed as its own assertion, with the whole tab text as the
        // message.
        for (String texto : new String[] {"QX7K2M", "9572100012345", "BSB", "GRU", "08:10", "09:55"}) {
            assertTrue(ida, ida.contains(texto));
        }
        // 19:30 belongs only to the return flight, so it must not leak into the outbound tab.
        assertFalse(ida, ida.contains("19:30"));
        ((TabLayout) passagens.findViewById(R.id.tabs)).getTabAt(1).select();
        // Selecting the tab must also move the pager.
        assertEquals(1, pager.getCurrentItem());
        String volta = SobreTestSupport.texto(abas.getItem(1).getView());
        assertTrue(volta, volta.contains("Voo de volta 1 de 1"));
        assertTrue(volta, volta.contains("19:30"));
        // The request must carry the logged-in visitor's id.
        assertEquals("101", StandInServer.requests("visitantePassagens").get(0).param("id_visitante"));
    }
}
