/*
 * A Robolectric test of file search opened from the file centre's menu. A query with no match
 * shows the empty message, and a matching query lists only that file. A tap on the row downloads
 * the file, and the row's menu then shares the downloaded copy.
 */
package br.com.lannevio.evento.centralarquivos.busca;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.SearchView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import br.com.lannevio.evento.Constantes;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.centralarquivos.central.CentralArquivosActivity;
import br.com.lannevio.evento.documento.ArquivosTestSupport;
import br.com.lannevio.evento.persistencia.dao.DocumentoDAO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileSearchActivityTest {

    private static final String INDICADORES = "Indicadores de gestão (apresentação)";

    @Test
    public void findsFilesByTheTypedTextAndATapOnAResultDownloadsIt() throws Exception {
        TestSupport.startServer();
        ArquivosTestSupport.entrar();
        // The download below needs this permission granted before it runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final CentralArquivosActivity central = Robolectric.buildActivity(CentralArquivosActivity.class).setup().get();
        // Menu item 100 of the centre is what starts the search screen here.
        shadowOf(central).clickMenuItem(100);
        final FileSearchActivity busca = Robolectric.buildActivity(FileSearchActivity.class, shadowOf(central).getNextStartedActivity()).setup().get();
        SearchView campo = busca.findViewById(R.id.searchView);

        // Queries are set without submitting, so the results must follow the typed text alone.
        campo.setQuery("planilha", false);
        TestSupport.settle(100);
        assertTrue(TestSupport.screenText(busca).contains("Nenhum arquivo encontrado"));

        // The upper-case query still finds the mixed-case title, so matching ignores case here,
        // and the other seeded file is filtered out.
        campo.setQuery("INDICADORES", false);
        TestSupport.settle(100);
        String tela = TestSupport.screenText(busca);
        assertTrue(tela, tela.contains(INDICADORES));
        assertFalse(tela, tela.contains("Programa do fórum"));

        ArquivosTestSupport.linha(busca, INDICADORES).performClick();
        // Waits for the stored document with external key "2" to be flagged as downloaded.
        TestSupport.waitFor(() -> new DocumentoDAO(busca).findByChaveExterna("2").getDocumentoTO().getDownloaded());
        assertTrue(new File(Constantes.dirDownload, "indicadores.pdf").length() > 0);
        // The row's file menu button is awaited before it is tapped.
        TestSupport.waitFor(() -> ArquivosTestSupport.linha(busca, INDICADORES).findViewById(R.id.imageButtonFileMenu).getVisibility() == View.VISIBLE);

        ArquivosTestSupport.linha(busca, INDICADORES).findViewById(R.id.imageButtonFileMenu).performClick();
        ArquivosTestSupport.escolher("Compartilhar");
        // Sharing starts a chooser whose EXTRA_INTENT wraps the SEND intent that carries the
        // downloaded file's URI.
        Intent enviar = shadowOf(busca).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, enviar.getAction());
        assertEquals(Uri.fromFile(new File(Constantes.dirDownload, "indicadores.pdf")), enviar.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
