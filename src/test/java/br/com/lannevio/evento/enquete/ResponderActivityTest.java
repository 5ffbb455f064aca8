/*
 * Checks ResponderActivity answering the event's first poll against the StandInServer. The screen
 * shows the current question's answers as buttons, refuses a vote with no pick, posts a vote or a
 * skip, and then waits in a panel until the organisers move on. Tests move the poll forward by
 * editing the server's tables directly, so the screen only sees the change when it fetches again.
 * Closing the screen while a vote is being sent must not crash it.
 */
package br.com.lannevio.evento.enquete;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.avaliacao.ParticipanteTestSupport;
import br.com.lannevio.evento.configuracao.ProcessoConfiguracao;
import br.com.lannevio.evento.persistencia.to.EnqueteTO;
import standin.Json;
import standin.StandInServer;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResponderActivityTest {

    /** The first poll of the event, opened by a participant. */
    private static ActivityController<ResponderActivity> abrirEnquete() throws Exception {
        // The returned activity only serves as the context for the intent below.
        Activity app = ParticipanteTestSupport.participanteNoEvento();
        // Poll 1 is read from the server's own table and converted with the app's
        // ProcessoConfiguracao.mapper, so the extra matches what the app would build from a
        // download.
        EnqueteTO enquete = ProcessoConfiguracao.mapper.treeToValue(StandInServer.data().table("enquetes").get(1), EnqueteTO.class);
        return Robolectric.buildActivity(ResponderActivity.class,
                new Intent(app, ResponderActivity.class).putExtra("EnqueteTO", enquete)).setup();
    }

    @Test
    public void votesOnTheActiveQuestionThenSkipsTheNextOne() throws Exception {
        ActivityController<ResponderActivity> tela = abrirEnquete();
        final ResponderActivity activity = tela.get();
        final View questao = activity.findViewById(R.id.painel_questao);
        final View aguardando = activity.findViewById(R.id.painel_aguardando);
        final LinearLayout botoes = activity.findViewById(R.id.lista_botoes_1);
        // Question 1 is ready once its panel shows and its three answer buttons exist.
        TestSupport.waitFor(() -> questao.getVisibility() == View.VISIBLE && botoes.getChildCount() == 3);

        activity.findViewById(R.id.votar).performClick();
        // Voting before picking an answer only shows an alert and sends nothing.
        assertEquals("Selecione uma resposta antes de votar.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        botoes.getChildAt(1).performClick();
        activity.findViewById(R.id.votar).performClick();
        TestSupport.waitFor(() -> aguardando.getVisibility() == View.VISIBLE);
        assertTrue(TestSupport.screenText(activity).contains("Resposta da pergunta 1 de 2 registrada."));
        Store dados = StandInServer.data();
        List<ObjectNode> votos = dados.table("enquete_votos").all();
        assertEquals(1, votos.size());
        // The second answer button was picked, and the server stores it as answer "2" for visitor
        // "101", the visitor set up by ParticipanteTestSupport.
        assertEquals("2", votos.get(0).get("id_enquete_questao_resposta").asText());
        assertEquals("101", votos.get(0).get("id_visitante").asText());

        // the organisers open the second question
        dados.table("enquete_questoes").update(1, Json.obj("status_questao", 3));
        // With the line above, question 1 is closed and question 2 made current on the server; the
        // screen sees this only on its next fetch.
        dados.table("enquete_questoes").update(2, Json.obj("status_questao", 2));
        dados.table("enquetes").update(1, Json.obj("questao_atual", 2));
        // Tapping the waiting panel's button makes the screen fetch again, after which question 2
        // shows with its two answers.
        activity.findViewById(R.id.botao_aguardando).performClick();
        TestSupport.waitFor(() -> questao.getVisibility() == View.VISIBLE && botoes.getChildCount() == 2);
        activity.findViewById(R.id.pular).performClick();
        // Skipping asks for confirmation; the positive button sends it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> aguardando.getVisibility() == View.VISIBLE);
        // The skip goes to votarNulo for question "2", and the server counts one skip on that
        // question.
        assertEquals("2", StandInServer.requests("ws/enquete/votarNulo").get(0).param("id_enquete_questao"));
        assertEquals(1, dados.table("enquete_questoes").get(2).get("num_pulos").asInt());
        assertTrue(TestSupport.screenText(activity).contains("Resposta da pergunta 2 de 2 registrada."));
        // Destroying the screen at the end stops its work before the next test.
        tela.pause().stop().destroy();
    }

    @Test
    public void aPickDoesNotCarryOverToANewQuestionAndClosingWhileVotingDoesNotCrash() throws Exception {
        ActivityController<ResponderActivity> tela = abrirEnquete();
        final ResponderActivity activity = tela.get();
        final LinearLayout botoes = activity.findViewById(R.id.lista_botoes_1);
        TestSupport.waitFor(() -> botoes.getChildCount() == 3);
        // Picks the third answer of question 1 and does not vote.
        botoes.getChildAt(2).performClick();

        // the organisers move on to the second question, which has two answers
        Store dados = StandInServer.data();
        // The poll moves to question 2 on the server without any tap, so the wait below only
        // passes if the screen refreshes by itself.
        dados.table("enquete_questoes").update(1, Json.obj("status_questao", 3));
        dados.table("enquete_questoes").update(2, Json.obj("status_questao", 2));
        dados.table("enquetes").update(1, Json.obj("questao_atual", 2));
        TestSupport.waitFor(() -> botoes.getChildCount() == 2);
        // The pick made on question 1 must not count for question 2: voting now only shows the
        // alert and no votar request is sent.
        activity.findViewById(R.id.votar).performClick();
        assertEquals("Selecione uma resposta antes de votar.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, StandInServer.requests("ws/enquete/votar").size());

        // the screen is closed while the vote is on its way
        botoes.getChildAt(1).performClick();
        // The vote is sent and the screen destroyed at once, then time is given for the reply to
        // arrive after destroy; the test passes if nothing throws.
        activity.findViewById(R.id.votar).performClick();
        tela.pause().stop().destroy();
        TestSupport.settle(1500);
    }
}
