package br.com.lannevio.evento.programacao.detalhe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.blocodenotas.detalhe.DetalheBlocoDeNotasActivity;
import br.com.lannevio.evento.inbox.InboxActivity;
import br.com.lannevio.evento.inbox.InboxTestSupport;
import br.com.lannevio.evento.persistencia.dao.ProgramacaoDAO;
import br.com.lannevio.evento.programacao.AgendaTestSupport;
import br.com.lannevio.evento.programacao.MapaProgramacaoActivity;
import br.com.lannevio.evento.webview.WebViewActivity;
import standin.Json;
import standin.StandInServer;

import static br.com.lannevio.evento.programacao.AgendaTestSupport.detalhe;
import static br.com.lannevio.evento.programacao.AgendaTestSupport.dialogo;
import static br.com.lannevio.evento.programacao.AgendaTestSupport.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetalheProgramacaoActivityTest {

    /** Starts the screen the activity started last, as Android would. */
    private static Activity proxima(Activity activity, Class<? extends Activity> tipo) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call uses up
        // one started screen and a second call sees the one after it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Fails here, before anything is built, when the tap started a different screen than the
        // test expects.
        assertEquals(tipo.getName(), intent.getComponent().getClassName());
        // setup() takes the new activity through create, start and resume with the same intent the
        // app sent, so its extras reach it as they would on a device.
        return Robolectric.buildActivity(tipo, intent).setup().get();
    }

    /**
     * The same label both enrols and cancels. Each tap is followed by a wait for the label to flip
     * before the server and local state are checked.
     */
    @Test
    public void enrollingTakesAPlaceAndCancellingGivesItBack() throws Exception {
        Context context = AgendaTestSupport.entrar();
        final DetalheProgramacaoActivity detalhe = detalhe(context, "2030-05-20", "Indicadores");

        detalhe.findViewById(R.id.textview_inscrever).performClick();
        TestSupport.waitFor(() -> texto(detalhe.findViewById(R.id.textview_inscrever)).equals("Inscrito\n"));
        assertEquals("101", StandInServer.requests("setProgramacaoParticipante").get(0).param("id_visitante"));
        // Worked numbers: the session starts with 50 places, enrolling leaves 49 on the server and
        // cancelling below brings it back to 50.
        assertEquals("49", StandInServer.data().table("programacao").get(2).get("vagas_restantes").asText());
        // The local row is updated too, so screens that read only the database, such as the
        // enrolment list, see the enrolment.
        assertTrue(new ProgramacaoDAO(context).findByChaveExterna("2").getProgramacaoTO().getInscrito());

        detalhe.findViewById(R.id.textview_inscrever).performClick();
        TestSupport.waitFor(() -> texto(detalhe.findViewById(R.id.textview_inscrever)).equals("Inscrever\n"));
        assertEquals("101", StandInServer.requests("setRemoveProgramacaoParticipante").get(0).param("id_visitante"));
        assertEquals("50", StandInServer.data().table("programacao").get(2).get("vagas_restantes").asText());
        // Cancelling deletes the participation row on the server instead of flagging it, so the
        // table ends empty.
        assertTrue(StandInServer.data().table("participantes_programacao").all().isEmpty());
        assertFalse(new ProgramacaoDAO(context).findByChaveExterna("2").getProgramacaoTO().getInscrito());
    }

    @Test
    public void aRatingNeedsAStarAndThenShowsOnTheCard() throws Exception {
        Context context = AgendaTestSupport.entrar();
        final DetalheProgramacaoActivity detalhe = detalhe(context, "2030-05-20", "Abertura");
        // The rating card fills only after the server answers, so the requests are read after this
        // wait.
        TestSupport.waitFor(() -> texto(detalhe.findViewById(R.id.layoutAvaliacao)).contains("Avalie esta atividade"));
        List<standin.Request> leituras = StandInServer.requests("getAvaliacaoProgramacao");
        // The last read is checked, since the screen may read the rating more than once. The read
        // must carry the logged-in visitor's id.
        assertEquals("101", leituras.get(leituras.size() - 1).param("id_visitante"));

        detalhe.findViewById(R.id.layoutSelecionavelAvaliacao).performClick();
        // peek leaves the intent in the queue for proxima to consume, and keeps the request so the
        // result can be routed back to it later.
        Intent pedido = shadowOf(detalhe).peekNextStartedActivity();
        final Activity avaliacao = proxima(detalhe, AvaliacaoProgramacaoActivity.class);
        // Sending with no star chosen must stop at a dialog and send nothing to the server.
        avaliacao.findViewById(R.id.button).performClick();
        assertTrue(dialogo().contains("Escolha uma nota de 1 a 5 estrelas"));
        assertTrue(StandInServer.requests("setAvaliacaoProgramacao").isEmpty());

        // Tapping the fourth star sets the score to 4, which is the value checked in the saved row
        // below.
        avaliacao.findViewById(R.id.layout_star_4).performClick();
        ((EditText) avaliacao.findViewById(R.id.editTextComentario)).setText("Ótima abertura");
        avaliacao.findViewById(R.id.button).performClick();
        // The rating screen finishes itself only after the server accepts the rating.
        TestSupport.waitFor(avaliacao::isFinishing);
        // Robolectric does not deliver results between activities. This hands the rating screen's
        // result code and intent back to the detail as the answer to the original request, and
        // that answer is what refreshes the card.
        shadowOf(detalhe).receiveResult(pedido, shadowOf(avaliacao).getResultCode(), shadowOf(avaliacao).getResultIntent());

        // The card shows the comment wrapped in quotes.
        assertTrue(texto(detalhe.findViewById(R.id.layoutAvaliacao)).contains("\"Ótima abertura\""));
        List<ObjectNode> guardadas = StandInServer.data().table("avaliacoes_programacao").all();
        assertEquals("4", guardadas.get(0).get("nota").asText());
        assertEquals("101", guardadas.get(0).get("id_visitante").asText());
    }

    @Test
    public void theFilesButtonListsTheSessionsDocumentsAndLinks() throws Exception {
        Context context = AgendaTestSupport.entrar();
        DetalheProgramacaoActivity detalhe = detalhe(context, "2030-05-20", "Indicadores");

        detalhe.findViewById(R.id.textview_arquivos).performClick();
        Activity arquivos = proxima(detalhe, ArquivosLinksActivity.class);
        // Gives the files screen time to load its documents and links before its text is read.
        TestSupport.settle(100);
        assertTrue(TestSupport.screenText(arquivos).contains("Indicadores de gestão (apresentação)"));

        ListView links = arquivos.findViewById(R.id.listviewLinks);
        assertTrue(texto(links).contains("Painel de indicadores"));
        // Tapping the first link opens WebViewActivity. The link's URL goes in the
        // "idRegistroParam" extra, not as the intent's data.
        links.performItemClick(links.getChildAt(0), 0, 0);
        Intent web = shadowOf(arquivos).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://arquivos.example/paginas/indicadores.html", web.getStringExtra("idRegistroParam"));
    }

    @Test
    public void theNotebookItemOpensTheSessionsNotebook() throws Exception {
        Context context = AgendaTestSupport.entrar();
        DetalheProgramacaoActivity detalhe = detalhe(context, "2030-05-20", "Abertura");

        // The toolbar id comes from this R class, not the app's usual one.
        Toolbar toolbar = detalhe.findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.toolbar);
        assertEquals("Bloco de notas", toolbar.getMenu().getItem(0).getTitle());
        // Running the item by id stands in for a tap on the first menu entry.
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        Activity bloco = proxima(detalhe, DetalheBlocoDeNotasActivity.class);

        // The notebook is titled with the session's full title, not the short one used to find the
        // session.
        assertTrue(TestSupport.screenText(bloco).contains("Notas de \"Abertura: o acesso à saúde em 2030\""));
    }

    @Test
    public void theRoomOpensItsVenueMap() throws Exception {
        Context context = AgendaTestSupport.entrar();
        DetalheProgramacaoActivity detalhe = detalhe(context, "2030-05-20", "Abertura");

        detalhe.findViewById(R.id.layoutLocal).performClick();
        proxima(detalhe, MapaProgramacaoActivity.class);

        // The map screen asks the server for the room's image, and this request alone shows the
        // right venue map was chosen.
        TestSupport.waitFor(() -> !StandInServer.requests("locais/auditorio.png").isEmpty());
    }

    @Test
    public void enrollingKeepsTheSessionsLinks() throws Exception {
        Context context = AgendaTestSupport.entrar();
        // Adds session 9, which has a link, to the server before its detail is opened.
        StandInServer.data().table("programacao").put(oficina());
        final DetalheProgramacaoActivity detalhe = detalhe(context, "2030-05-21", "Oficina de telessaúde");

        detalhe.findViewById(R.id.textview_inscrever).performClick();
        // Enrolling updates the session, and the next steps check that its link is still listed
        // afterwards.
        TestSupport.waitFor(() -> texto(detalhe.findViewById(R.id.textview_inscrever)).equals("Inscrito\n"));
        detalhe.findViewById(R.id.textview_arquivos).performClick();
        Activity arquivos = proxima(detalhe, ArquivosLinksActivity.class);
        TestSupport.settle(100);
        assertTrue(texto(arquivos.findViewById(R.id.listviewLinks)).contains("Roteiro da oficina"));
    }

    @Test
    public void aMessageAboutASessionOpensItWithItsGroup() throws Exception {
        // The message's record string alone decides the screen, and the group name shows the
        // session was loaded with its group.
        Activity detalhe = daMensagem("1-1-9", "A oficina de telessaúde mudou de sala.", DetalheProgramacaoActivity.class);
        assertTrue(TestSupport.screenText(detalhe).contains("Trilha Tecnologia"));
    }

    @Test
    public void aMessageAskingToRateASessionSendsTheVisitorsFirstRating() throws Exception {
        // A different record string opens the rating screen directly. Five stars with no comment
        // is enough to send.
        Activity avaliacao = daMensagem("1-37-9", "Avalie a oficina de telessaúde.", AvaliacaoProgramacaoActivity.class);
        avaliacao.findViewById(R.id.layout_star_5).performClick();
        avaliacao.findViewById(R.id.button).performClick();
        TestSupport.waitFor(avaliacao::isFinishing);
        // The ratings table is empty before this test, so the first row is the one just sent. Its
        // id_programacao 9 matches the session oficina() adds.
        ObjectNode guardada = StandInServer.data().table("avaliacoes_programacao").all().get(0);
        assertEquals("9", guardada.get("id_programacao").asText());
        assertEquals("5", guardada.get("nota").asText());
    }

    /** A session of the Trilha Tecnologia group with a link, added to the stand-in's agenda. */
    private static ObjectNode oficina() {
        // Json.obj takes alternating keys and values. This session is on 2030-05-21 and has 30 of
        // 30 places, enrolment and rating switched on, no speakers and one link (id 91) pointing
        // back to the session.
        return Json.obj("id_programacao", 9, "id_evento", 1, "id_local", 2, "id_grupo_programacao", 2, "titulo", "Oficina de telessaúde",
                "descricao", "Prática com teleconsultas.", "data_inicio", "2030-05-21 14:00:00", "data_fim", "2030-05-21 15:30:00",
                "numero_sala_planta", "2", "palestrantes", new String[0], "links", new Object[] {Json.obj("id_modulos_links", 91,
                "id_programacao", 9, "descricao", "Roteiro da oficina", "url", "https://arquivos.example/paginas/roteiro.html")},
                "excluido", 0, "ignora_filtro", 0, "vagas", "30", "vagas_restantes", "30", "esconder", "0", "possui_avaliacao", "1",
                "possui_pergunta", "0", "possui_inscricao", "1", "dataEdicao", "2026-12-01 09:00:00");
    }

    /** Maria in event 1 with the session above, tapping an inbox message about it; returns the screen the message opens. */
    private static Activity daMensagem(String idRegistro, String texto, Class<? extends Activity> tela) throws Exception {
        TestSupport.startServer();
        StandInServer.data().table("programacao").put(oficina());
        StandInServer.data().table("mensagens_inbox").put(Json.obj("id_msg_envio", 9, "id_evt_visitante", 1, "texto", texto,
                "id_registro", idRegistro, "id_funcionalidade", "35", "data_hora_enviada", "2026-12-05 09:00:00"));
        // Once logged in, the inbox must list the message text before a tap can find it by that
        // text.
        InboxTestSupport.mariaLogada(true);
        InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class).setup().get();
        TestSupport.waitFor(() -> TestSupport.screenText(inbox).contains(texto));
        InboxTestSupport.toca(inbox, texto);
        // Fails unless tapping the message started the screen class the caller expects.
        return proxima(inbox, tela);
    }
}
