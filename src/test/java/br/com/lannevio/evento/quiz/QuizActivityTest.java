package br.com.lannevio.evento.quiz;

import android.content.Intent;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.avaliacao.ParticipanteTestSupport;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {

    @Test
    public void listsOpenAndFinishedQuizzesWithTimeLeftAndPercentages() throws Exception {
        ParticipanteTestSupport.participanteNoEvento();
        QuizActivity activity = Robolectric.buildActivity(QuizActivity.class).setup().get();
        final LinearLayout abertos = activity.findViewById(R.id.responda_agora_ll);
        final LinearLayout finalizados = activity.findViewById(R.id.enquetes_finalizadas_ll);
        TestSupport.waitFor(() -> abertos.getChildCount() == 1 && finalizados.getChildCount() == 1
                && StandInServer.requests("quiz_porcentagem_respostas").size() == 1);
        // A further pause after the wait lets the rows fill in their percentage and time texts.
        TestSupport.settle(300);
        // Only the text before the finished quiz's title is kept, so the open quiz's lines cannot
        // be matched by text from the finished one.
        String aberto = TestSupport.screenText(activity).split("Quiz de boas-vindas")[0];
        // Only the prefix "Encerra em " is checked because the time left that follows depends on
        // the clock.
        assertTrue(aberto, aberto.contains("Quiz da gestão do acesso\n0% dos participantes já responderam\nEncerra em "));
        assertTrue(TestSupport.screenText(activity).contains("Quiz de boas-vindas\n100% dos participantes já responderam"));
        assertEquals("101", StandInServer.requests("quiz_lista").get(0).param("id_visitante"));
        assertEquals("101", StandInServer.requests("quiz_porcentagem_respostas").get(0).param("id_visitante"));

        // The open section's single row is the quiz with key "1".
        abertos.getChildAt(0).performClick();
        Intent perguntas = shadowOf(activity).getNextStartedActivity();
        assertEquals(PerguntasActivity.class.getName(), perguntas.getComponent().getClassName());
        assertEquals("1", perguntas.getStringExtra("QuizTO"));
    }
}
