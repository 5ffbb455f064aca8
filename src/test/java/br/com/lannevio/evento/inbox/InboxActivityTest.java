/*
 * Exercises the inbox for a logged-in visitor. The message list is requested with the visitor's
 * e-mail as localizador, saved through InboxDAO and shown. Tapping a row opens a different screen
 * depending on whether an event is chosen. Inside an event, InboxActivity opens WebLinkActivity
 * with the message's record id. Outside one, InboxExternalActivity opens MultiEventoActivity with
 * a NotificationContext that carries the event and sub-record. Each test starts the server and
 * logs in again, so no state carries over between tests.
 */
package br.com.lannevio.evento.inbox;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.gcm.NotificationContext;
import br.com.lannevio.evento.multievento.MultiEventoActivity;
import br.com.lannevio.evento.persistencia.dao.InboxDAO;
import br.com.lannevio.evento.persistencia.po.InboxPO;
import br.com.lannevio.evento.weblink.WebLinkActivity;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InboxActivityTest {

    @Test
    public void theInboxShowsTheMessagesSentToTheVisitorAndMarksThemRead() throws Exception {
        TestSupport.startServer();
        // true also chooses event 1 and runs its first import, so the inbox is opened inside an
        // event.
        InboxTestSupport.mariaLogada(true);
        final InboxActivity activity = Robolectric.buildActivity(InboxActivity.class).setup().get();
        TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("Bem-vindo ao aplicativo"));
        String tela = TestSupport.screenText(activity);
        assertTrue(tela, tela.contains("Conheça a página de boas-vindas do fórum."));
        // The text is read after the wait, so a missing certificate message is not just one still
        // loading.
        assertFalse(tela, tela.contains("certificado"));
        assertEquals("maria@eventos.example", StandInServer.requests("inbox").get(0).param("localizador"));
        // Three messages are stored, and none is still flagged new, so opening the inbox marks
        // every stored message as read.
        assertEquals(3, new InboxDAO(activity).findAll().size());
        for (InboxPO po : new InboxDAO(activity).findAll()) {
            assertFalse(po.getInboxTO().isNew());
        }
    }

    @Test
    public void tappingAMessageOpensTheScreenAndRecordItNames() throws Exception {
        TestSupport.startServer();
        InboxTestSupport.mariaLogada(true);
        final InboxActivity activity = Robolectric.buildActivity(InboxActivity.class).setup().get();
        TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("Conheça a página"));
        // toca clicks the first visible row whose textview2 contains the text, and fails if no row
        // matches.
        InboxTestSupport.toca(activity, "Conheça a página");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebLinkActivity.class.getName(), next.getComponent().getClassName());
        // The tapped message's record id, "1", is passed on as idRegistroParam.
        assertEquals("1", next.getStringExtra("idRegistroParam"));
    }

    @Test
    public void outsideAnEventTappingAMessageOpensTheEventListWithIt() throws Exception {
        TestSupport.startServer();
        // With no event chosen, the external inbox screen is the one opened.
        InboxTestSupport.mariaLogada(false);
        final InboxExternalActivity activity = Robolectric.buildActivity(InboxExternalActivity.class).setup().get();
        TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("Conheça a página"));
        InboxTestSupport.toca(activity, "Conheça a página");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MultiEventoActivity.class.getName(), next.getComponent().getClassName());
        // NotificationContext travels as a Serializable extra under its PARAM key; both its event
        // id and its sub-record come from the tapped message.
        NotificationContext contexto = (NotificationContext) next.getSerializableExtra(NotificationContext.PARAM);
        assertEquals("1", contexto.getIdEvento());
        assertEquals("1", contexto.getSubRegistro());
    }
}
