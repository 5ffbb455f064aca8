/*
 * Sends a question from a session's detail screen and checks the stored record. Tapping send with
 * no text only shows a dialog and makes no request. The speaker picker is opened, a speaker row is
 * clicked, and the picker's result is fed back by hand, after which the chosen name shows on the
 * form. A real send then stores one question with the session, speaker and visitor ids, and the
 * text field is cleared.
 */
package br.com.lannevio.evento.perguntas.novo;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.perguntas.novo.listapalestrantes.ListaPalestrantesActivity;
import br.com.lannevio.evento.programacao.AgendaTestSupport;
import br.com.lannevio.evento.programacao.detalhe.DetalheProgramacaoActivity;
import standin.StandInServer;

import static br.com.lannevio.evento.programacao.AgendaTestSupport.dialogo;
import static br.com.lannevio.evento.programacao.AgendaTestSupport.linha;
import static br.com.lannevio.evento.programacao.AgendaTestSupport.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EnviarPerguntaActivityTest {

    @Test
    public void aQuestionFromASessionGoesToTheSpeakerPickedFromItsSpeakers() throws Exception {
        Context context = AgendaTestSupport.entrar();
        DetalheProgramacaoActivity detalhe = AgendaTestSupport.detalhe(context, "2030-05-21", "Prontuário");
        detalhe.findViewById(R.id.textview_enviar_pergunta).performClick();
        Intent intent = shadowOf(detalhe).getNextStartedActivity();
        final EnviarPerguntaActivity pergunta = Robolectric.buildActivity(EnviarPerguntaActivity.class, intent).setup().get();

        pergunta.findViewById(R.id.button).performClick();
        // With the question empty the screen only shows this dialog, and no setPerguntas request
        // is recorded.
        assertTrue(dialogo().contains("Digite sua pergunta."));
        assertTrue(StandInServer.requests("setPerguntas").isEmpty());

        pergunta.findViewById(R.id.palestrante_view).performClick();
        // The picker is started with a plain startActivity, so getNextStartedActivity returns it
        // and receiveResult below matches the result to this intent.
        Intent pedido = shadowOf(pergunta).getNextStartedActivity();
        FragmentActivity escolha = Robolectric.buildActivity(ListaPalestrantesActivity.class, pedido).setup().get();
        // The speaker list is the root view of the picker's first fragment, found through the
        // support fragment manager.
        RecyclerView palestrantes = (RecyclerView) escolha.getSupportFragmentManager().getFragments().get(0).getView();
        assertTrue(texto(palestrantes).contains("Carlos Lima"));
        linha(palestrantes, "Paula Reis").performClick();
        // Clicking a row sets the picker's result, which is handed to the question form as if the
        // picker had closed.
        shadowOf(pergunta).receiveResult(pedido, shadowOf(escolha).getResultCode(), shadowOf(escolha).getResultIntent());
        assertTrue(TestSupport.screenText(pergunta).contains("Paula Reis"));

        ((EditText) pergunta.findViewById(R.id.pergunta)).setText("Como medir o tempo de espera?");
        pergunta.findViewById(R.id.button).performClick();
        // The confirmation names the speaker picked, which shows the choice was kept through the
        // send.
        TestSupport.waitFor(() -> TestSupport.screenText(pergunta).contains("Pergunta enviada para Paula Reis."));

        // The first stored row must hold the typed text, session id "3", speaker id "2" and
        // visitor id "101", the id that AgendaTestSupport stores for the visitor.
        ObjectNode guardada = StandInServer.data().table("perguntas").all().get(0);
        assertEquals("Como medir o tempo de espera?", guardada.get("pergunta").asText());
        assertEquals("3", guardada.get("id_programacao").asText());
        assertEquals("2", guardada.get("id_palestrante").asText());
        assertEquals("101", guardada.get("id_visitante").asText());
        // After a successful send the typed text is no longer on screen.
        assertFalse(TestSupport.screenText(pergunta).contains("Como medir"));
    }
}
