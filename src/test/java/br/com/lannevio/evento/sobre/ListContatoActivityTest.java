package br.com.lannevio.evento.sobre;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.common.FuncionalidadeTP;
import br.com.lannevio.evento.dashboard.MainActivity;
import standin.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ListContatoActivityTest {

    @Test
    public void listsTheEventsContactsAndDialsMailsAndOpensTheSite() throws Exception {
        ListContatoActivity contatos = SobreTestSupport.menu(SobreTestSupport.painel(), FuncionalidadeTP.CONTATO, ListContatoActivity.class);
        TestSupport.waitFor(() -> TestSupport.screenText(contatos).contains("Site do fórum"));
        // "Secretaria do workshop" must not appear in this event's list.
        assertFalse(TestSupport.screenText(contatos).contains("Secretaria do workshop"));
        SobreTestSupport.item(contatos, "(11) 3333-2030");
        // A phone number is dialed directly, so the started intent is the dial intent itself.
        Intent discar = SobreTestSupport.proxima(contatos);
        assertEquals(Intent.ACTION_DIAL, discar.getAction());
        assertEquals("tel:(11) 3333-2030", discar.getDataString());
        SobreTestSupport.item(contatos, "contato@forum.example");
        // E-mail and site go through a chooser, so the real intent is read from EXTRA_INTENT.
        Intent email = SobreTestSupport.proxima(contatos).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[] {"contato@forum.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        SobreTestSupport.item(contatos, "www.forum.example");
        Intent site = SobreTestSupport.proxima(contatos).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.forum.example", site.getDataString());
    }

    @Test
    public void aContactRemovedOnTheServerLeavesTheList() throws Exception {
        MainActivity painel = SobreTestSupport.painel();
        ListContatoActivity contatos = SobreTestSupport.menu(painel, FuncionalidadeTP.CONTATO, ListContatoActivity.class);
        TestSupport.waitFor(() -> TestSupport.screenText(contatos).contains("Site do fórum"));
        // Removes the row with key 3, which the test expects to be "Site do fórum", only on the
        // server.
        StandInServer.data().table("contatos").remove(3);
        ListContatoActivity reaberta = SobreTestSupport.menu(painel, FuncionalidadeTP.CONTATO, ListContatoActivity.class);
        // "Organização" must still be there, which shows the reopened list dropped the deleted
        // contact instead of coming up empty.
        TestSupport.waitFor(() -> TestSupport.screenText(reaberta).contains("Organização") && !TestSupport.screenText(reaberta).contains("Site do fórum"));
    }
}
