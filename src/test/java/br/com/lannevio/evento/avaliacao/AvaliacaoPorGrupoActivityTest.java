package br.com.lannevio.evento.avaliacao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
