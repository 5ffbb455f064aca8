/*
 * Checks the downloads list and the session files screen against the StandInServer. A document
 * fetched from session 2's files is written byte for byte under Constantes.dirDownload, shows up
 * in an already open ListDocumentoActivity, and opens through a PDF view intent. A document whose
 * endereco climbs out of that folder is never requested or opened, and one whose file the server
 * lacks stays marked as not downloaded. Each test starts from the state ArquivosTestSupport.entrar
 * builds, plus two documents seeded just before it.
 */
package br.com.lannevio.evento.documento;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import br.com.lannevio.evento.Constantes;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.persistencia.dao.DocumentoDAO;
import br.com.lannevio.evento.persistencia.dao.ProgramacaoDAO;
import br.com.lannevio.evento.programacao.detalhe.ArquivosLinksActivity;
import standin.Json;
import standin.Request;
import standin.StandInServer;

import static br.com.lannevio.evento.documento.ArquivosTestSupport.linha;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ListDocumentoActivityTest {

    private static final String INDICADORES = "Indicadores de gestão (apresentação)";
    private Context context;

    @Before
    public void entra() throws Exception {
        TestSupport.startServer();
        // Both extra documents go into the server's table before entrar runs, so the dashboard's
        // initial import stores them locally under session 2; their codigo values 9 and 8 are the
        // keys findByChaveExterna looks up later.
        StandInServer.data().table("documentos").put(Json.obj("codigo", 9, "codigo_evento", 1, "codigo_programacao", 2,
                "titulo", "Fora da pasta", "descricao", "", "endereco", "../fora.pdf", "numero", "pdf", "bairro", 10));
        StandInServer.data().table("documentos").put(Json.obj("codigo", 8, "codigo_evento", 1, "codigo_programacao", 2,
                "titulo", "Sem arquivo", "descricao", "", "endereco", "ausente.pdf", "numero", "pdf", "bairro", 10));
        // entrar needs the server already started, which the line above the seeding does.
        context = ArquivosTestSupport.entrar();
        // Grants the storage write permission to the application, so the downloads in these tests
        // run without asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void aFileDownloadedFromASessionJoinsTheListOfDownloadsWhichOpensIt() throws Exception {
        final ListDocumentoActivity lista = Robolectric.buildActivity(ListDocumentoActivity.class).setup().get();
        // Before any download the list shows its empty-state title.
        assertTrue(TestSupport.screenText(lista).contains(lista.getString(R.string.documento_empty_title)));

        // The download is started from the session screen while the list activity stays open, so
        // the wait below only passes if that open list picks up the new download by itself.
        linha(sessao2(), INDICADORES).findViewById(R.id.button).performClick();
        TestSupport.waitFor(() -> TestSupport.screenText(lista).contains(INDICADORES));
        // The saved file must equal, byte for byte, what the server holds for that document.
        assertArrayEquals(StandInServer.data().file("arquivos.example/documentos/indicadores.pdf").bytes,
                Files.readAllBytes(new File(Constantes.dirDownload, "indicadores.pdf").toPath()));

        // Tapping the row's open button must start a view intent for the local file with the PDF
        // MIME type.
        ArquivosTestSupport.clicar(lista, lista.getString(R.string.abrir));
        Intent abrir = shadowOf(lista).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, abrir.getAction());
        assertEquals(new File(Constantes.dirDownload, "indicadores.pdf").getPath(), abrir.getData().getPath());
        assertEquals("application/pdf", abrir.getType());
    }

    @Test
    public void aFileNamedOutsideTheDownloadFolderIsNeitherFetchedNorOpened() throws Exception {
        ArquivosLinksActivity sessao = sessao2();
        linha(sessao, "Fora da pasta").findViewById(R.id.button).performClick();
        // Nothing is expected to happen, so the test just lets pending work run for a while before
        // checking that nothing did.
        TestSupport.settle(500);
        // No request of any kind may have a path naming the file outside the folder.
        for (Request r : StandInServer.requests()) {
            assertFalse(r.toString(), r.path().contains("fora"));
        }
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(sessao).getNextStartedActivity());
        // Document 9 must stay not downloaded after the refused tap.
        assertFalse(new DocumentoDAO(context).findByChaveExterna("9").getDocumentoTO().getDownloaded());
    }

    @Test
    public void aFailedDownloadIsNotKeptAsDownloadedAndCanBeRetried() throws Exception {
        ArquivosLinksActivity sessao = sessao2();
        View linha = linha(sessao, "Sem arquivo");
        linha.findViewById(R.id.button).performClick();
        // First waits until the missing file was actually requested, then until the row's download
        // button is visible again, which is what lets the visitor retry.
        TestSupport.waitFor(() -> !StandInServer.requests("documentos/ausente.pdf").isEmpty());
        TestSupport.waitFor(() -> linha.findViewById(R.id.button).getVisibility() == View.VISIBLE);
        assertFalse(new DocumentoDAO(context).findByChaveExterna("8").getDocumentoTO().getDownloaded());
    }

    /** The files and links of session 2, as its detail opens them. */
    private ArquivosLinksActivity sessao2() {
        // sessao2 opens the files screen the way the session detail does, passing session 2's
        // stored ProgramacaoTO as a parcelable extra.
        Intent intent = new Intent(context, ArquivosLinksActivity.class)
                .putExtra("ProgramacaoTO", new ProgramacaoDAO(context).findByChaveExterna("2").getProgramacaoTO());
        return Robolectric.buildActivity(ArquivosLinksActivity.class, intent).setup().get();
    }
}
