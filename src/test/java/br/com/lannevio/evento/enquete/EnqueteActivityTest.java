/*
 * Checks EnqueteActivity for a participant in the event. The polls the server returns are sorted
 * into three sections, open, awaiting release and finished, each holding exactly one poll here.
 * Tapping the open poll starts ResponderActivity with that poll, and destroying the screen stops
 * its repeated fetches of ws/enquete/getEnquetes.
 */
package br.com.lannevio.evento.enquete;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.avaliacao.ParticipanteTestSupport;
import br.com.lannevio.evento.persistencia.to.EnqueteTO;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EnqueteActivityTest {

    @Test
    public void listsTheEventsPollsByStateAndOpensAnOpenOne() throws Exception {
        ParticipanteTestSupport.participanteNoEvento();
        ActivityController<EnqueteActivity> tela = Robolectric.buildActivity(EnqueteActivity.class).setup();
        EnqueteActivity activity = tela.get();
        final LinearLayout abertas = activity.findViewById(R.id.responda_agora_ll);
        LinearLayout aguardando = activity.findViewById(R.id.aguardando_liberacao_ll);
        LinearLayout finalizadas = activity.findViewById(R.id.enquetes_finalizadas_ll);
        // Only the open section is waited for; the other two are read right after, so they are
        // expected to be filled in the same pass.
        TestSupport.waitFor(() -> abertas.getChildCount() > 0);
        assertEquals("Prioridades da gestão do acesso", titulo(abertas));
        assertEquals("Oficina de prontuário eletrônico", titulo(aguardando));
        assertEquals("Enquete de abertura", titulo(finalizadas));

        abertas.getChildAt(0).performClick();
        Intent responder = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResponderActivity.class.getName(), responder.getComponent().getClassName());
        // The started activity receives the tapped poll itself as a parcelable, with codigo "1".
        assertEquals("1", ((EnqueteTO) responder.getParcelableExtra("EnqueteTO")).getCodigo());
        // leaving the screen stops its refresh
        tela.pause().stop().destroy();
        // Counts the poll fetches once the screen is gone; if a refresh were still scheduled, a
        // new request would arrive within the 5.5 seconds and the count would differ.
        int pedidos = StandInServer.requests("ws/enquete/getEnquetes").size();
        Thread.sleep(5500);
        assertEquals(pedidos, StandInServer.requests("ws/enquete/getEnquetes").size());
    }

    private static String titulo(LinearLayout secao) {
        // Each section must hold exactly one row; the title is read from that row's textview1.
        assertEquals(1, secao.getChildCount());
        return ((TextView) secao.getChildAt(0).findViewById(R.id.textview1)).getText().toString();
    }
}
