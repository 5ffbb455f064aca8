/*
 * A Robolectric test of the file filters. It adds three files to the server's table and opens the
 * filter screen from the file centre. It picks a day, a group, a type and a speaker, hands the
 * result back to the centre by hand, and checks that only the one file matching all four stays
 * listed.
 */
package br.com.lannevio.evento.centralarquivos.filtros;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Locale;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.centralarquivos.central.CentralArquivosActivity;
import br.com.lannevio.evento.documento.ArquivosTestSupport;
import standin.Json;
import standin.StandInServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class FilterActivityTest {

    @Test
    public void theChosenDateGroupFormatAndSpeakerLeaveOnlyTheFilesMatchingAll() throws Exception {
        TestSupport.startServer();
        // beside the seeded files (the event's programme, no session; the slides of session 2, 20 May, Trilha Gestão, Paula Reis):
        // a photo of session 2, the opening's slides (session 1, 20 May, default agenda, Carlos Lima), the workshop's guide (session 3, 21 May, Trilha Tecnologia, both)
        documento(3, 2, "Foto do painel", "jpg");
        documento(4, 1, "Apresentação de abertura", "pdf");
        documento(5, 3, "Roteiro da oficina", "pdf");
        ArquivosTestSupport.entrar();
        final CentralArquivosActivity central = Robolectric.buildActivity(CentralArquivosActivity.class).setup().get();
        // Waits until the last added file is listed before filtering.
        TestSupport.waitFor(() -> TestSupport.screenText(central).contains("Roteiro da oficina"));

        central.findViewById(R.id.layoutFilterButton).performClick();
        Intent filtrar = shadowOf(central).getNextStartedActivity();
        FilterActivity filtros = Robolectric.buildActivity(FilterActivity.class, filtrar).setup().get();
        // The day option's label is built the way the test expects it shown: two-digit day and
        // abbreviated month in Brazilian Portuguese, upper-cased.
        String dia = new SimpleDateFormat("dd MMM", new Locale("pt", "BR")).format(new SimpleDateFormat("yyyy-MM-dd").parse("2030-05-20")).toUpperCase();
        for (String opcao : new String[] {dia, "Trilha Gestão", "PDF", "Paula Reis"}) {
            ArquivosTestSupport.clicar(filtros, opcao);
            // Each pick is given time to settle before the next one.
            TestSupport.settle(100);
        }
        shadowOf(filtros).clickMenuItem(100);
        assertTrue(filtros.isFinishing());
        // Robolectric does not deliver the result by itself, so the filter screen's result code
        // and intent are handed to the centre here.
        shadowOf(central).receiveResult(filtrar, shadowOf(filtros).getResultCode(), shadowOf(filtros).getResultIntent());
        TestSupport.settle(200);

        String tela = TestSupport.screenText(central);
        assertTrue(tela, tela.contains("Indicadores de gestão (apresentação)"));
        for (String outro : new String[] {"Programa do fórum", "Foto do painel", "Apresentação de abertura", "Roteiro da oficina"}) {
            assertFalse(tela, tela.contains(outro));
        }
    }

    /**
     * endereco is built from code and extension, so codigo 4 with "pdf" gives "arquivo4.pdf"; the
     * extension also goes into numero.
     */
    private static void documento(int codigo, int sessao, String titulo, String extensao) {
        StandInServer.data().table("documentos").put(Json.obj("codigo", codigo, "codigo_evento", 1, "codigo_programacao", sessao,
                "titulo", titulo, "descricao", "", "endereco", "arquivo" + codigo + "." + extensao, "numero", extensao, "bairro", 1024));
    }
}
