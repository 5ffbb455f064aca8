/*
 * After painel(), opens the places list on its own and checks that it shows the forum's hotel but
 * not "Hotel Central". Tapping the hotel row must start the how-to-get-there screen with that
 * place passed as a parcelable extra.
 */
package br.com.lannevio.evento.sobre.comochegar;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.persistencia.to.LocalizacaoTO;
import br.com.lannevio.evento.sobre.SobreTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ListaLocalizacoesActivityTest {

    @Test
    public void listsTheEventsPlacesAndOpensTheOneTapped() throws Exception {
        SobreTestSupport.painel();
        // Built directly instead of from the menu; it relies on the event painel() imported.
        ListaLocalizacoesActivity lista = Robolectric.buildActivity(ListaLocalizacoesActivity.class).setup().get();
        TestSupport.waitFor(() -> TestSupport.screenText(lista).contains("Hotel oficial do fórum"));
        assertEquals("Como chegar", lista.getTitle().toString());
        assertFalse(TestSupport.screenText(lista).contains("Hotel Central"));
        SobreTestSupport.item(lista, "Hotel oficial do fórum");
        Intent comoChegar = SobreTestSupport.proxima(lista);
        assertEquals(ComoChegarActivity.class.getName(), comoChegar.getComponent().getClassName());
        // The latitude is kept as a String in LocalizacaoTO, so it is compared as text.
        assertEquals("-23.5035", ((LocalizacaoTO) comoChegar.getParcelableExtra("LocalizacaoTO.PARAM")).getLatitude());
    }
}
