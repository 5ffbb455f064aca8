/*
 * Opens the pocket-guide screen from the dashboard menu and checks both kinds of entry it lists. A
 * page entry opens inside the app in WebViewActivity, loading the page's address. A PDF entry is
 * downloaded into Constantes.dirGuiaDeBolso and then handed to another app through a started
 * intent.
 */
package br.com.lannevio.evento.guiadebolso;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import br.com.lannevio.evento.Constantes;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.common.FuncionalidadeTP;
import br.com.lannevio.evento.sobre.SobreTestSupport;
import br.com.lannevio.evento.webview.WebViewActivity;
import standin.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListaGuiaDeBolsoActivityTest {

    @Test
    public void listsTheEventsGuideOpensALinkInsideTheAppAndAFileDownloaded() throws Exception {
        SobreTestSupport.arquivos();
        ListaGuiaDeBolsoActivity guia = SobreTestSupport.menu(SobreTestSupport.painel(), FuncionalidadeTP.GUIA_DE_BOLSO, ListaGuiaDeBolsoActivity.class);
        TestSupport.waitFor(() -> TestSupport.screenText(guia).contains("Onde comer perto do evento"));
        // This runs only after the wait for the first entry, so the workshop guide's absence is
        // not just a list that is still loading.
        assertFalse(TestSupport.screenText(guia).contains("Guia do workshop"));

        SobreTestSupport.clicar(guia, "Onde comer perto do evento");
        WebViewActivity pagina = SobreTestSupport.abrir(guia, WebViewActivity.class);
        assertEquals("https://arquivos.example/paginas/onde-comer.html", shadowOf((WebView) pagina.findViewById(R.id.webview)).getLastLoadedUrl());

        SobreTestSupport.clicar(guia, "Guia do participante");
        // The started intent wraps the real viewing intent in its EXTRA_INTENT extra, and that
        // inner intent carries the action and the PDF type.
        Intent abrir = SobreTestSupport.proxima(guia).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, abrir.getAction());
        assertEquals("application/pdf", abrir.getType());
        // The saved file must match the server's bytes exactly, which shows the whole download was
        // written under the expected file name.
        assertArrayEquals(StandInServer.data().file("arquivos.example/manual/guia-do-participante.pdf").bytes,
                Files.readAllBytes(new File(Constantes.dirGuiaDeBolso, "guia-do-participante.pdf").toPath()));
    }
}
