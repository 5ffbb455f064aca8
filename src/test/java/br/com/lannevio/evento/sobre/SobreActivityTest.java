package br.com.lannevio.evento.sobre;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.common.FuncionalidadeTP;
import br.com.lannevio.evento.dashboard.MainActivity;
import br.com.lannevio.evento.mapas.ListaMapasActivity;
import br.com.lannevio.evento.persistencia.dao.EventoDAO;
import br.com.lannevio.evento.persistencia.to.EventoTO;
import standin.Json;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SobreActivityTest {

    @Test
    public void showsTheEventRefreshesItAndOpensItsOptionsAndShortcuts() throws Exception {
        MainActivity painel = SobreTestSupport.painel();
        // The reception text is changed only on the server. The wait below passes only once the
        // screen has fetched it and saved it locally.
        StandInServer.data().table("eventos").update(1, Json.obj("recepcao", "A recepção abre às 7h30."));
        SobreActivity sobre = SobreTestSupport.menu(painel, FuncionalidadeTP.SOBRE, SobreActivity.class);
        TestSupport.waitFor(() -> "A recepção abre às 7h30.".equals(new EventoDAO(sobre).getAtual().getRecepcao()));
        String tela = TestSupport.screenText(sobre);
        // The description, dates, address and every option label must all be on screen.
        for (String texto : new String[] {"Três dias de palestras e oficinas sobre gestão do acesso à saúde.", "20 a 22 de maio de 2030",
                "Avenida Olavo Fontoura, 1209 - Santana - São Paulo - SP", "Como chegar", "Contatos", "Recepção", "Mapas do local",
                "Mapa de assentos", "Política de privacidade"}) {
            assertTrue(tela, tela.contains(texto));
        }
        // The reception option passes the whole event to RecepcaoActivity, not just its id.
        SobreTestSupport.item(sobre, "Recepção");
        Intent recepcao = SobreTestSupport.proxima(sobre);
        assertEquals(RecepcaoActivity.class.getName(), recepcao.getComponent().getClassName());
        assertEquals("1", ((EventoTO) recepcao.getParcelableExtra("EventoTO")).getCodigo());
        SobreTestSupport.item(sobre, "Mapas do local");
        assertEquals(ListaMapasActivity.class.getName(), SobreTestSupport.proxima(sobre).getComponent().getClassName());
        // The contacts shortcut is a layout in the screen, not an option row, so it is clicked by
        // id.
        sobre.findViewById(R.id.layout_contato).performClick();
        Intent contatos = SobreTestSupport.proxima(sobre);
        assertEquals(ListContatoActivity.class.getName(), contatos.getComponent().getClassName());
        assertEquals("1", ((EventoTO) contatos.getParcelableExtra("EventoTO")).getCodigo());
    }

    @Test
    public void showsWhatTheSyncChangedOnTheFirstVisit() throws Exception {
        MainActivity painel = SobreTestSupport.painel();
        // The changed description must show on the screen's first visit, so the screen displays
        // the refreshed event without being reopened.
        StandInServer.data().table("eventos").update(1, Json.obj("descricao", "Quatro dias de palestras."));
        SobreActivity sobre = SobreTestSupport.menu(painel, FuncionalidadeTP.SOBRE, SobreActivity.class);
        TestSupport.waitFor(() -> TestSupport.screenText(sobre).contains("Quatro dias de palestras."));
    }
}
