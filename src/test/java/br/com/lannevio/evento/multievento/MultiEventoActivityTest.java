/*
 * Tests the event list shown after login when the app runs several events. Each test starts from
 * MultiEventoTestSupport.listaDeEventos, which logs Maria in and returns the loaded list. After
 * each test, terminar waits for background tasks to finish. The tests cover the active and closed
 * tabs, joining an event, pull-to-refresh, adding an event by access key, and the avatar and inbox
 * shortcuts.
 */
package br.com.lannevio.evento.multievento;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.dashboard.MainActivity;
import br.com.lannevio.evento.inbox.InboxExternalActivity;
import br.com.lannevio.evento.login.ValidarAcessoActivity;
import br.com.lannevio.evento.perfil.PerfilActivity;
import standin.Json;
import standin.Request;
import standin.StandInServer;

import static br.com.lannevio.evento.multievento.MultiEventoTestSupport.EVENTO_2019;
import static br.com.lannevio.evento.multievento.MultiEventoTestSupport.EVENTO_2030;
import static br.com.lannevio.evento.multievento.MultiEventoTestSupport.abrir;
import static br.com.lannevio.evento.multievento.MultiEventoTestSupport.clicar;
import static br.com.lannevio.evento.multievento.MultiEventoTestSupport.listaDeEventos;
import static br.com.lannevio.evento.multievento.MultiEventoTestSupport.proximaTela;
import static br.com.lannevio.evento.multievento.MultiEventoTestSupport.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MultiEventoActivityTest {

    @After
    public void terminar() throws Exception {
        // Waits up to 20 s for the AsyncTask pool to go idle, then settles. Tasks a test started
        // would otherwise still be running and reach into the next test.
        MultiEventoTestSupport.terminar();
    }

    /**
     * This event is reachable only by its access key, so it must be missing from the list until
     * the key is entered.
     */
    private static final String WORKSHOP = "Workshop Regional de Gestores 2030";

    @Test
    public void listsActiveAndClosedEventsAndChoosingOneJoinsItAndOpensTheDashboard() throws Exception {
        MultiEventoActivity lista = listaDeEventos();
        // The pager adapter gives each tab's fragment: index 0 holds active events and index 1
        // holds closed ones.
        FragmentPagerAdapter abas = (FragmentPagerAdapter) ((ViewPager) lista.findViewById(R.id.viewPager)).getAdapter();
        String ativos = texto(abas.getItem(0).getView());
        String encerrados = texto(abas.getItem(1).getView());
        // The 2030 event is listed with its start and end dates in day/month/two-digit-year form.
        assertTrue(ativos.contains(EVENTO_2030) && ativos.contains("20/05/30 a 22/05/30"));
        assertTrue(encerrados.contains(EVENTO_2019) && !encerrados.contains(EVENTO_2030));
        assertFalse(ativos.contains(WORKSHOP));

        clicar(lista, EVENTO_2019);
        // Choosing the 2019 event goes straight to the dashboard, with no group-choice screen in
        // between.
        abrir(proximaTela(lista), MainActivity.class);
        // Event 3 is now the current event in the local preferences.
        assertEquals("3", EventoPrefs.getEvento(lista).getCodigo());
        // The first menu requests after joining are made for event 3.
        assertEquals("3", StandInServer.requests("get_menu_principal").get(0).param("id_evento"));
        assertEquals("3", StandInServer.requests("get_menu_dashboard").get(0).param("id_evento"));
        Request associar = StandInServer.requests("assocarVisitanteComEvento").get(0);
        assertEquals("3", associar.param("id_evento"));
        // The join request names event 3 and group 5, even though no group was chosen on screen.
        assertEquals("5", associar.param("id_grupo"));
    }

    @Test
    public void pullToRefreshShowsWhatChangedOnTheServer() throws Exception {
        MultiEventoActivity lista = listaDeEventos();
        // Renames event 1 on the server only, so the new title can appear only after a fresh
        // fetch.
        StandInServer.data().table("eventos").update(1, Json.obj("titulo", "Fórum 2030 (nova data)"));
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) lista.findViewById(R.id.swipe);
        // Reads the listener the screen registered from the widget's private mListener field.
        // Calling it stands in for a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        TestSupport.waitFor(() -> TestSupport.screenText(lista).contains("Fórum 2030 (nova data)"));
        // Two fetches: the first load and the refresh.
        assertEquals(2, StandInServer.requests("ws/evento/getEventos").size());
    }

    @Test
    public void addingAnEventByItsAccessKeyShowsItInTheList() throws Exception {
        MultiEventoActivity lista = listaDeEventos();
        lista.findViewById(R.id.layout_adicionar).performClick();
        // The intent is kept because receiveResult needs the same intent that started the screen.
        Intent intent = shadowOf(lista).getNextStartedActivity();
        ValidarAcessoActivity validar = abrir(intent, ValidarAcessoActivity.class);
        ((TextView) validar.findViewById(R.id.editTextChave)).setText("WORKSHOP2030");
        validar.findViewById(R.id.button).performClick();
        // The access screen finishes once the server has accepted the key.
        TestSupport.waitFor(validar::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(validar).getResultCode());
        // Hands the result back to the list as the platform would on return. The list is expected
        // to reload and show the workshop.
        shadowOf(lista).receiveResult(intent, Activity.RESULT_OK, shadowOf(validar).getResultIntent());
        TestSupport.waitFor(() -> TestSupport.screenText(lista).contains(WORKSHOP));
    }

    @Test
    public void theAvatarOpensTheProfileAndTheInboxIconTheExternalInbox() throws Exception {
        MultiEventoActivity lista = listaDeEventos();
        lista.findViewById(R.id.image_avatar).performClick();
        // Each click is checked through the next started intent, which getNextStartedActivity also
        // removes from the queue.
        assertEquals(PerfilActivity.class.getName(), shadowOf(lista).getNextStartedActivity().getComponent().getClassName());
        lista.findViewById(R.id.layout_inbox).performClick();
        assertEquals(InboxExternalActivity.class.getName(), shadowOf(lista).getNextStartedActivity().getComponent().getClassName());
    }
}
