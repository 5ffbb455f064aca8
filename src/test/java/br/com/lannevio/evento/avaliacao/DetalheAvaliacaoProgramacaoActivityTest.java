package br.com.lannevio.evento.avaliacao;

import android.app.Activity;
import android.content.Intent;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.configuracao.ProcessoConfiguracao;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetalheAvaliacaoProgramacaoActivityTest {

    @Test
    public void aRatingOfZeroIsNotSentAndAStarRatingIsRecorded() throws Exception {
        Activity app = ParticipanteTestSupport.participanteNoEvento();
        // The id arrives as the JSON string "2", which the stored row is later compared against.
        AvaliacaoTO item = ProcessoConfiguracao.mapper.readValue("{\"id_programacao\":\"2\",\"titulo\":\"Indicadores de gestão do acesso\","
                + "\"data_inicio\":\"2030-05-20 11:00:00\",\"local_nome\":\"Sala 2\"}", AvaliacaoTO.class);
        final DetalheAvaliacaoProgramacaoActivity activity = Robolectric.buildActivity(DetalheAvaliacaoProgramacaoActivity.class,
                new Intent(app, DetalheAvaliacaoProgramacaoActivity.class).putExtra(AvaliacaoTO.PARAM, item)).setup().get();

        shadowOf(activity).clickMenuItem(R.id.menu_enviar);
        // A short settle lets the dialog appear before it is read.
        TestSupport.settle(200);
        assertEquals("Dê uma nota à atividade antes de enviar.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Zero requests to the rating endpoint shows the check runs before any call is made.
        assertEquals(0, StandInServer.requests("avaliar_programacao").size());

        ((RatingBar) activity.findViewById(R.id.rating)).setRating(4);
        ((TextView) activity.findViewById(R.id.nome)).setText("Muito útil");
        shadowOf(activity).clickMenuItem(R.id.menu_enviar);
        // The screen finishes on success, so waiting for isFinishing waits for the server's
        // answer.
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("Avaliação enviada. Obrigado!", ShadowToast.getTextOfLatestToast());
        List<ObjectNode> avaliacoes = StandInServer.data().table("avaliacoes_itens").all();
        assertEquals(1, avaliacoes.size());
        assertEquals("2", avaliacoes.get(0).get("id_programacao").asText());
        // 101 is Maria's id_visitante from the login; the parsed item carries no visitor.
        assertEquals("101", avaliacoes.get(0).get("id_visitante").asText());
        // The float rating 4 is stored as the text "4.0".
        assertEquals("4.0", avaliacoes.get(0).get("nota").asText());
        assertEquals("Muito útil", avaliacoes.get(0).get("observacao").asText());
    }
}
