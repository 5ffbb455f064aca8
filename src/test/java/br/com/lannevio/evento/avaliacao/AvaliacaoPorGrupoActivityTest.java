/*
 * Tests that the group evaluation screen loads the evaluation page of the visitor's programming
 * group into its WebView. In the single-event app that is group 1, which comes from the
 * participant login. In the multi-event app it is the group picked on the group selection screen
 * after an event is chosen.
 */
package br.com.lannevio.evento.avaliacao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.dashboard.MainActivity;
import br.com.lannevio.evento.login.grupoprogramacao.SelecionaGrupoActivity;
import br.com.lannevio.evento.multievento.MultiEventoActivity;
import br.com.lannevio.evento.multievento.MultiEventoTestSupport;
import standin.Json;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AvaliacaoPorGrupoActivityTest {

    @Test
    public void opensTheGroupEvaluationOfTheVisitorsGroup() throws Exception {
        ParticipanteTestSupport.participanteNoEvento();
        AvaliacaoPorGrupoActivity activity = Robolectric.buildActivity(AvaliacaoPorGrupoActivity.class).setup().get();
        assertEquals("https://api.eventos.example/avaliacao/grupo.php?id_grupo=1",
                shadowOf(ParticipanteTestSupport.webView(activity)).getLastLoadedUrl());
    }

    @Test
    public void inTheMultiEventAppOpensTheGroupChosenWhenJoiningTheEvent() throws Exception {
        MultiEventoActivity eventos = MultiEventoTestSupport.listaDeEventos();
        StandInServer.data().table("grupos_programacao").put(Json.obj("id_grupo_programacao", 6, "id_evento", 1, "descricao", "Trilha Inovação",
                "cor", "#ef6c00", "cor_texto", "#ffffff", "excluido", "0", "data_edicao", "2026-12-01 09:00:00", "agenda_padrao", "0", "ordem", 4));
        MultiEventoTestSupport.clicar(eventos, MultiEventoTestSupport.EVENTO_2030);
        SelecionaGrupoActivity grupos = MultiEventoTestSupport.abrir(MultiEventoTestSupport.proximaTela(eventos), SelecionaGrupoActivity.class);
        // The group list loads in the background, so the test waits for the name before it clicks.
        TestSupport.waitFor(() -> TestSupport.screenText(grupos).contains("Trilha Inovação"));
        MultiEventoTestSupport.clicar(grupos, "Trilha Inovação");
        // The dashboard must open first; the evaluation screen is then built fresh and reads the
        // chosen group.
        MultiEventoTestSupport.tela(MultiEventoTestSupport.proximaTela(grupos), MainActivity.class);
        AvaliacaoPorGrupoActivity activity = Robolectric.buildActivity(AvaliacaoPorGrupoActivity.class).setup().get();
        // id_grupo 6 shows that the group picked on screen, not group 1, reached the page URL.
        assertEquals("https://api.eventos.example/avaliacao/grupo.php?id_grupo=6",
                shadowOf(ParticipanteTestSupport.webView(activity)).getLastLoadedUrl());
    }
}
