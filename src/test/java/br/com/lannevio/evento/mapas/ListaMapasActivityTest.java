/*
 * Tests the maps screen opened from the dashboard menu. The shared abrir helper prepares file
 * storage, opens the screen and waits until the seeded map is listed. Each test then adds server
 * rows or taps a map. The tests check three things: the downloaded file and the viewer intent, the
 * refusal of a path outside the maps folder, and the filter by the visitor's group.
 */
package br.com.lannevio.evento.mapas;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import br.com.lannevio.evento.Constantes;
import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.common.FuncionalidadeTP;
import br.com.lannevio.evento.dashboard.MainActivity;
import br.com.lannevio.evento.sobre.SobreTestSupport;
import standin.Json;
import standin.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ListaMapasActivityTest {

    @Test
    public void listsTheMapsDownloadsTheOneTappedAndOpensIt() throws Exception {
        ListaMapasActivity mapas = abrir(SobreTestSupport.painel());
        SobreTestSupport.clicar(mapas, "Planta do pavilhão");
        // The intent that was started carries the actual view intent in its EXTRA_INTENT extra, so
        // that inner intent is the one checked.
        Intent abrir = SobreTestSupport.proxima(mapas).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, abrir.getAction());
        assertEquals("application/pdf", abrir.getType());
        // The data string is passed as the assertion message, so a failure shows the path that was
        // actually used.
        assertTrue(abrir.getDataString(), abrir.getDataString().endsWith("/mapas/planta-pavilhao.pdf"));
        // The saved copy under Constantes.dirMapas must match the server's file byte for byte, so
        // the download was written whole to that folder.
        assertArrayEquals(StandInServer.data().file("arquivos.example/mapa/planta-pavilhao.pdf").bytes,
                Files.readAllBytes(new File(Constantes.dirMapas, "planta-pavilhao.pdf").toPath()));
    }

    @Test
    public void refusesAMapWhosePathLeavesTheMapsFolder() throws Exception {
        MainActivity painel = SobreTestSupport.painel();
        // The file name starts with "../", which would resolve one level above the maps folder.
        StandInServer.data().table("mapas").put(Json.obj("codigo", 9, "id_evento", 1, "id_grupo", null,
                "descricao", "Planta antiga", "arquivo", "../planta-antiga.pdf", "tamanho", "606", "extensao", "pdf"));
        ListaMapasActivity mapas = abrir(painel);
        SobreTestSupport.clicar(mapas, "Planta antiga");
        // The tap must end in this error toast.
        assertEquals("Não foi possível abrir o arquivo.", ShadowToast.getTextOfLatestToast());
        // The server must receive no request for the file, so the refusal comes before any
        // download.
        assertTrue(StandInServer.requests("planta-antiga.pdf").isEmpty());
    }

    @Test
    public void listsTheMapsOfTheGroupTheVisitorJoinedTheEventWith() throws Exception {
        MainActivity painel = SobreTestSupport.painel();
        // Adds a map bound to group 1 next to the seeded ones.
        StandInServer.data().table("mapas").put(Json.obj("codigo", 8, "id_evento", 1, "id_grupo", 1,
                "descricao", "Salas da trilha Gestão", "arquivo", "salas-gestao.pdf", "tamanho", "606", "extensao", "pdf"));
        ListaMapasActivity mapas = abrir(painel);
        // The new group-1 map must appear.
        TestSupport.waitFor(() -> TestSupport.screenText(mapas).contains("Salas da trilha Gestão"));
        // The Tecnologia map must stay hidden, so maps of another group are filtered out for this
        // visitor.
        assertFalse(TestSupport.screenText(mapas).contains("Salas da trilha Tecnologia"));
    }

    /** With a PDF viewer and storage, the maps opened from the dashboard's menu, once they are synced. */
    private static ListaMapasActivity abrir(MainActivity painel) throws Exception {
        // Sets up file storage before the screen opens, since a tapped map is saved there.
        SobreTestSupport.arquivos();
        ListaMapasActivity mapas = SobreTestSupport.menu(painel, FuncionalidadeTP.MAPA_LOCAL, ListaMapasActivity.class);
        // Waits for the seeded map so that callers can tap or read the list straight away.
        TestSupport.waitFor(() -> TestSupport.screenText(mapas).contains("Planta do pavilhão"));
        return mapas;
    }
}
