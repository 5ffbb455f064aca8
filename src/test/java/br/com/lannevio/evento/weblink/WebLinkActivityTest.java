package br.com.lannevio.evento.weblink;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.base.OpenClickListener;
import br.com.lannevio.evento.common.FuncionalidadeTP;
import br.com.lannevio.evento.dashboard.MainActivity;
import br.com.lannevio.evento.sobre.SobreTestSupport;
import standin.Request;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebLinkActivityTest {

    @Test
    public void aLinkOfTypeOneOpensInsideTheApp() throws Exception {
        WebLinkActivity tela = abrir("1");
        WebView webView = tela.findViewById(R.id.webview);
        // The address comes back from the server after the screen starts, so the test waits for
        // the WebView to load it.
        TestSupport.waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        assertEquals("https://arquivos.example/paginas/boas-vindas.html", shadowOf(webView).getLastLoadedUrl());
        // The lookup request must name the event, the visitor and their email.
        Request pedido = StandInServer.requests("getFuncionalidadeUrl").get(0);
        assertEquals("1", pedido.param("id_evento"));
        assertEquals("101", pedido.param("idVisitante"));
        assertEquals("maria@eventos.example", pedido.param("email"));
    }

    @Test
    public void aLinkOfAnotherTypeOpensInTheBrowser() throws Exception {
        WebLinkActivity tela = abrir("2");
        Intent navegador = SobreTestSupport.proxima(tela);
        assertEquals(Intent.ACTION_VIEW, navegador.getAction());
        assertEquals("https://www.forum.example/inscricoes", navegador.getDataString());
        // After handing the link to the browser, the screen finishes itself.
        assertTrue(tela.isFinishing());
    }

    @Test
    public void anUnknownLinkSaysNoRecordWasFound() throws Exception {
        WebLinkActivity tela = abrir("99");
        // The dialog fragment appears only once the failed lookup returns, so the test waits for
        // its tag.
        TestSupport.waitFor(() -> tela.getSupportFragmentManager().findFragmentByTag("AlertDialogFragment") != null);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) tela.getSupportFragmentManager().findFragmentByTag("AlertDialogFragment")).getDialog();
        assertEquals("Não encontramos registros.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    /** Maria in the 2030 forum taps a dashboard tile of a web page with this record id, as BotaoDashboard builds it. */
    private static WebLinkActivity abrir(String idRegistro) throws Exception {
        MainActivity painel = SobreTestSupport.painel();
        new OpenClickListener(FuncionalidadeTP.HISTORINHA.getActivityClass(), Collections.singletonMap(WebLinkActivity.EXTRA_ID_REGISTRO, idRegistro))
                .onClick(painel.findViewById(android.R.id.content));
        return SobreTestSupport.abrir(painel, WebLinkActivity.class);
    }
}
