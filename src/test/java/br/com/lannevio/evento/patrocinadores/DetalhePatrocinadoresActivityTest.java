/*
 * Tests a sponsor's detail screen. It opens the sponsors list from the dashboard menu, taps the
 * second row and opens the detail that row starts. It checks the shown texts. It then checks the
 * intents for dialling the phone, sending email and opening the sponsor's site.
 */
package br.com.lannevio.evento.patrocinadores;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.common.FuncionalidadeTP;
import br.com.lannevio.evento.sobre.SobreTestSupport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DetalhePatrocinadoresActivityTest {

    @Test
    public void showsTheTappedSponsorAndDialsMailsAndOpensItsSite() throws Exception {
        PatrocinadoresActivity patrocinadores = SobreTestSupport.menu(SobreTestSupport.painel(), FuncionalidadeTP.PATROCINADORES, PatrocinadoresActivity.class);
        RecyclerView lista = patrocinadores.findViewById(R.id.recyclerview);
        // Waits until the list has its 4 items and position 1 is laid out, since only a bound view
        // holder can be clicked.
        TestSupport.waitFor(() -> lista.getAdapter() != null && lista.getAdapter().getItemCount() == 4 && lista.findViewHolderForAdapterPosition(1) != null);
        // Position 1 is expected to be the Saúde Mais sponsor.
        lista.findViewHolderForAdapterPosition(1).itemView.performClick();
        DetalhePatrocinadoresActivity detalhe = SobreTestSupport.abrir(patrocinadores, DetalhePatrocinadoresActivity.class);
        String tela = TestSupport.screenText(detalhe);
        for (String texto : new String[] {"Saúde Mais", "Cuidado perto de você", "Rede de clínicas que apoia a gestão do acesso à saúde."}) {
            assertTrue(tela, tela.contains(texto));
        }

        detalhe.findViewById(R.id.textviewtelefone).performClick();
        // Dialling uses the phone number as shown, inside a tel: URI.
        Intent discar = SobreTestSupport.proxima(detalhe);
        assertEquals(Intent.ACTION_DIAL, discar.getAction());
        assertEquals("tel:(11) 4000-1000", discar.getDataString());
        detalhe.findViewById(R.id.textviewemail).performClick();
        // The email action is wrapped, and the SEND intent is read from the EXTRA_INTENT extra.
        Intent email = SobreTestSupport.proxima(detalhe).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        // The address goes in EXTRA_EMAIL as a one-element array.
        assertArrayEquals(new String[] {"contato@saudemais.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        detalhe.findViewById(R.id.textviewsite).performClick();
        // The site is opened with its full http address as the intent data.
        assertEquals("http://www.saudemais.example", ((Intent) SobreTestSupport.proxima(detalhe).getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }
}
