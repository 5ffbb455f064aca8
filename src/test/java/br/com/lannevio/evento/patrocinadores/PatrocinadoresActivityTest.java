/*
 * Tests the sponsors list opened from the dashboard menu. It waits for 4 items, checks that the
 * gold group heading comes before the silver one, and checks that both sponsor requests name
 * visitor 101.
 */
package br.com.lannevio.evento.patrocinadores;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.common.FuncionalidadeTP;
import br.com.lannevio.evento.sobre.SobreTestSupport;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PatrocinadoresActivityTest {

    @Test
    public void listsTheSponsorsUnderTheirGroups() throws Exception {
        PatrocinadoresActivity patrocinadores = SobreTestSupport.menu(SobreTestSupport.painel(), FuncionalidadeTP.PATROCINADORES, PatrocinadoresActivity.class);
        RecyclerView lista = patrocinadores.findViewById(R.id.recyclerview);
        // Waits for the adapter to be set and for all 4 items to load before the screen text is
        // read.
        TestSupport.waitFor(() -> lista.getAdapter() != null && lista.getAdapter().getItemCount() == 4);
        String tela = TestSupport.screenText(patrocinadores);
        // indexOf gives -1 for a missing heading, so the first test rules that out before
        // comparing the positions.
        assertTrue(tela, tela.indexOf("PATROCÍNIO OURO") >= 0 && tela.indexOf("PATROCÍNIO OURO") < tela.indexOf("PATROCÍNIO PRATA"));
        assertEquals("101", StandInServer.requests("getClassificacoes").get(0).param("id_visitante"));
        // Both the sponsor groups request and the exhibitors request must carry the logged-in
        // visitor's id.
        assertEquals("101", StandInServer.requests("getExpositores").get(0).param("id_visitante"));
    }
}
