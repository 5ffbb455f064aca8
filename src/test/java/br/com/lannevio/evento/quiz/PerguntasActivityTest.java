package br.com.lannevio.evento.quiz;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.avaliacao.ParticipanteTestSupport;
import br.com.lannevio.evento.persistencia.dao.quiz.QuizDAO;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The very tall screen lets the RecyclerView lay out every row at once; getChildCount counts only
 * rows on screen, and the test needs all four, with the send button in the last.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PerguntasActivityTest {

    @Test
    public void aQuizWithAQuestionUnansweredIsNotSentAndAnAnsweredOneIsScored() throws Exception {
        final Activity app = ParticipanteTestSupport.participanteNoEvento();
        // The quiz has to be in the local database before PerguntasActivity can open it by key, so
        // the test waits for the stored row.
        new ProcessoGetQuiz(app).execute();
        TestSupport.waitFor(() -> new QuizDAO(app).findByChaveExterna("1") != null);
        final PerguntasActivity activity = Robolectric.buildActivity(PerguntasActivity.class,
                new Intent(app, PerguntasActivity.class).putExtra("QuizTO", "1")).setup().get();
        final RecyclerView lista = activity.findViewById(R.id.recyclerview);
        TestSupport.waitFor(() -> lista.getChildCount() == 4);

        // Only the question at row 1 is answered; row 2 stays blank.
        escolhe(lista, 1, 1);
        lista.getChildAt(3).findViewById(R.id.button).performClick();
        // The blank question stops the send at an AlertDialogFragment, and the next line checks
        // nothing reached the server.
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("AlertDialogFragment") != null);
        assertEquals(0, StandInServer.requests("quiz_responder").size());

        // With row 2 answered too, the same button now sends.
        escolhe(lista, 2, 1);
        lista.getChildAt(3).findViewById(R.id.button).performClick();
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent sucesso = shadowOf(activity).getNextStartedActivity();
        assertEquals(SucessoActivity.class.getName(), sucesso.getComponent().getClassName());
        ObjectNode resposta = StandInServer.data().table("quiz_respostas").first("id_quiz", "1");
        assertEquals("101", resposta.get("id_visitante").asText());
        // Worked numbers: one right answer is stored as acertos 1 and 10 points for visitor 101.
        assertEquals(1, resposta.get("acertos").asInt());
        assertEquals(10, resposta.get("pontos").asInt());
        // The local quiz is marked answered, so the quiz list can treat it as done.
        assertTrue(new QuizDAO(app).findByChaveExterna("1").getQuizTO().getRespondidoUsuario());

        SucessoActivity fim = Robolectric.buildActivity(SucessoActivity.class, sucesso).setup().get();
        assertEquals("Quiz da gestão do acesso", fim.getTitle().toString());
        fim.findViewById(R.id.botao_concluido).performClick();
        Intent volta = shadowOf(fim).getNextStartedActivity();
        assertEquals(QuizActivity.class.getName(), volta.getComponent().getClassName());
        // CLEAR_TOP makes the return reuse the QuizActivity already on the stack and close the
        // quiz screens above it.
        assertTrue((volta.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /** Checks the answer at that index of the question at that row. */
    private static void escolhe(RecyclerView lista, int linha, int resposta) {
        // The row index counts laid-out RecyclerView rows and the answer index counts children of
        // the row's RadioGroup, so 1 is the second button. The cast assumes every child is a
        // RadioButton.
        RadioGroup respostas = lista.getChildAt(linha).findViewById(R.id.radiogroup);
        ((RadioButton) respostas.getChildAt(resposta)).performClick();
    }
}
