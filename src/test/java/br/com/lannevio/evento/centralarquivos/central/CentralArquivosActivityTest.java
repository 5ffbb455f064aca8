/*
 * Robolectric tests of the file centre. abreACentral starts the server, signs in, grants storage
 * permission, adds one more file to the server's table, and opens the centre once that file is
 * listed. baixa downloads a row's file and checks its bytes and its stored flag. The tests cover
 * sorting by group, the downloaded tab and opening a file, sharing and deleting from the file
 * menu, and the empty state when the event has no files.
 */
package br.com.lannevio.evento.centralarquivos.central;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import br.com.lannevio.evento.Constantes;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.documento.ArquivosTestSupport;
import br.com.lannevio.evento.persistencia.dao.DocumentoDAO;
import standin.Json;
import standin.StandInServer;

import static br.com.lannevio.evento.documento.ArquivosTestSupport.escolher;
import static br.com.lannevio.evento.documento.ArquivosTestSupport.linha;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CentralArquivosActivityTest {

    private static final String INDICADORES = "Indicadores de gestão (apresentação)";
    /**
     * Set by abreACentral or directly by a test; the helpers read it.
     */
    private CentralArquivosActivity activity;

    private void abreACentral() throws Exception {
        TestSupport.startServer();
        ArquivosTestSupport.entrar();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a file published after the initial import: the file centre's own sync brings it
        StandInServer.data().table("documentos").put(Json.obj("codigo", 3, "codigo_evento", 1, "codigo_programacao", 3,
                "titulo", "Roteiro da oficina", "descricao", "", "endereco", "roteiro.pdf", "numero", "pdf", "bairro", 2048));
        activity = Robolectric.buildActivity(CentralArquivosActivity.class).setup().get();
        TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("Roteiro da oficina"));
    }

    @Test
    public void listsTheSyncedFilesSortedByGroup() throws Exception {
        abreACentral();
        activity.findViewById(R.id.layoutSorting).performClick();
        escolher("Grupos");
        TestSupport.settle(200);
        String tela = TestSupport.screenText(activity);
        // Each text must appear after the previous one's position. Starting at -1 makes the first
        // search begin at index 0, and a missing text returns -1, which fails the check.
        int posicao = -1;
        for (String texto : new String[] {"Grupos", "Agenda Geral", "Programa do fórum", "Trilha Gestão", INDICADORES, "Trilha Tecnologia", "Roteiro da oficina"}) {
            assertTrue(tela, tela.indexOf(texto, posicao + 1) > posicao);
            posicao = tela.indexOf(texto, posicao + 1);
        }
    }

    @Test
    public void downloadsAFileWhichTheDownloadedTabListsAndATapOpens() throws Exception {
        abreACentral();
        baixa(INDICADORES);
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // After switching to the second tab, the file that was not downloaded must be gone from
        // the screen.
        TestSupport.settle(200);
        assertFalse(TestSupport.screenText(activity).contains("Programa do fórum"));
        // A tap on the downloaded row opens it with ACTION_VIEW on its downloaded path, typed as
        // PDF.
        linha(activity, INDICADORES).performClick();
        Intent abrir = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, abrir.getAction());
        assertEquals(new File(Constantes.dirDownload, "indicadores.pdf").getPath(), abrir.getData().getPath());
        assertEquals("application/pdf", abrir.getType());
    }

    @Test
    public void theFileMenuSharesAndDeletesADownloadedFile() throws Exception {
        abreACentral();
        baixa(INDICADORES);
        View menu = linha(activity, INDICADORES).findViewById(R.id.imageButtonFileMenu);
        menu.performClick();
        // escolher's return value must be the very menu button that opened the popup.
        assertSame(menu, escolher("Compartilhar"));
        Intent enviar = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, enviar.getAction());
        assertEquals(Uri.fromFile(new File(Constantes.dirDownload, "indicadores.pdf")), enviar.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("application/pdf", enviar.getType());
        linha(activity, INDICADORES).findViewById(R.id.imageButtonFileMenu).performClick();
        escolher("Excluir");
        TestSupport.settle(200);
        // Deleting must remove the file, clear the stored flag and bring back the row's download
        // button.
        assertFalse(new File(Constantes.dirDownload, "indicadores.pdf").exists());
        assertFalse(new DocumentoDAO(activity).findByChaveExterna("2").getDocumentoTO().getDownloaded());
        assertEquals(View.VISIBLE, linha(activity, INDICADORES).findViewById(R.id.imageButtonDownloadNow).getVisibility());
    }

    @Test
    public void anEventWithNoFilesShowsTheEmptyState() throws Exception {
        TestSupport.startServer();
        // Rows 1 and 2 are removed before sign-in, so the import and the centre find no documents.
        StandInServer.data().table("documentos").remove(1);
        StandInServer.data().table("documentos").remove(2);
        ArquivosTestSupport.entrar();
        activity = Robolectric.buildActivity(CentralArquivosActivity.class).setup().get();
        TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("Nenhum arquivo encontrado"));
        // In the empty state the list view is GONE, not just empty.
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerView).getVisibility());
    }

    /** Taps the download button of a file's row and waits for the file the stand-in serves. */
    private void baixa(String titulo) throws Exception {
        linha(activity, titulo).findViewById(R.id.imageButtonDownloadNow).performClick();
        // The file name is fixed, so the helper fits only the Indicadores row.
        final File arquivo = new File(Constantes.dirDownload, "indicadores.pdf");
        // The file menu showing on the row marks the download as done; the contents are then
        // compared byte for byte with what the server holds.
        TestSupport.waitFor(() -> linha(activity, titulo).findViewById(R.id.imageButtonFileMenu).getVisibility() == View.VISIBLE);
        assertArrayEquals(StandInServer.data().file("arquivos.example/documentos/indicadores.pdf").bytes, Files.readAllBytes(arquivo.toPath()));
        // The document with external key "2" must be marked downloaded.
        assertTrue(new DocumentoDAO(activity).findByChaveExterna("2").getDocumentoTO().getDownloaded());
    }
}
