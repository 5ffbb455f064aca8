/*
 * Robolectric tests of the event dashboard. Most start from painel or controlePainel of
 * MultiEventoTestSupport, which give an open dashboard, and terminar runs after each test. They
 * cover the one-time import of the event's data; the carousel, tiles and side menu, with the
 * carousel's incremental sync and the tiles kept when a fetch returns none; every entry point
 * opening its functionality's screen; the inbox badge after a push on an older database; logout;
 * and switching events from another event's notification. The helpers read StandInServer's
 * recorded requests and the dashboard's views.
 */
package br.com.lannevio.evento.dashboard;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.VisitantePrefs;
import br.com.lannevio.evento.carrossel.CarrouselFuncionalidadeAdapter;
import br.com.lannevio.evento.common.FuncionalidadeTP;
import br.com.lannevio.evento.fcm.MyFirebaseInstanceIDService;
import br.com.lannevio.evento.fcm.MyFirebaseMessagingService;
import br.com.lannevio.evento.gcm.PushBroadcastReceiver;
import br.com.lannevio.evento.inbox.InboxActivity;
import br.com.lannevio.evento.multievento.MultiEventoActivity;
import br.com.lannevio.evento.multievento.MultiEventoTestSupport;
import br.com.lannevio.evento.perfil.PerfilActivity;
import br.com.lannevio.evento.persistencia.DatabaseManager;
import br.com.lannevio.evento.persistencia.dao.DocumentoDAO;
import br.com.lannevio.evento.persistencia.dao.LocalDAO;
import br.com.lannevio.evento.persistencia.dao.PalestranteDAO;
import br.com.lannevio.evento.persistencia.dao.ProgramacaoDAO;
import br.com.lannevio.evento.persistencia.to.CarrosselTO;
import br.com.lannevio.evento.splashscreen.SplashActivity;
import standin.Json;
import standin.StandInServer;

import com.fasterxml.jackson.databind.node.ObjectNode;

import static br.com.lannevio.evento.multievento.MultiEventoTestSupport.abrir;
import static br.com.lannevio.evento.multievento.MultiEventoTestSupport.controlePainel;
import static br.com.lannevio.evento.multievento.MultiEventoTestSupport.painel;
import static br.com.lannevio.evento.multievento.MultiEventoTestSupport.proximaTela;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs MultiEventoTestSupport.terminar after every test; the carousel test also calls it
     * mid-way before counting requests.
     */
    @After
    public void terminar() throws Exception {
        MultiEventoTestSupport.terminar();
    }

    /**
     * Server calls the first opening must make; each one is checked below for event id "1".
     */
    private static final String[] IMPORTACAO = {"getEvento", "getProgramacao", "getLocal", "getDocumento",
            "getGrupoProgramacao", "getPalestrante", "getAvaliacaoProgramacao"};

    @Test
    public void theFirstOpeningImportsTheEventItsAgendaAndSpeakersOnce() throws Exception {
        MainActivity painel = painel();
        for (String chamada : IMPORTACAO) {
            // The last request of each call must carry id_evento "1"; the assertion message names
            // the call.
            assertEquals(chamada, "1", last(chamada).param("id_evento"));
        }
        // Counts stored after the import: 4 sessions, 2 places, 2 documents and 2 speakers.
        assertEquals(4, new ProgramacaoDAO(painel).findAll().size());
        assertEquals(2, new LocalDAO(painel).findAll().size());
        assertEquals(2, new DocumentoDAO(painel).findAll().size());
        assertEquals(2, new PalestranteDAO(painel).findAll().size());

        // A second dashboard plus a one-second settle must leave getProgramacao called only once,
        // so the import is not repeated.
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.settle(1000);
        assertEquals(1, StandInServer.requests("getProgramacao").size());
    }

    @Test
    public void showsTheCarouselTilesAndMenuAndTheNextCarouselSyncBringsOnlyWhatChanged() throws Exception {
        ActivityController<MainActivity> controller = controlePainel();
        MainActivity painel = controller.get();
        String tela = TestSupport.screenText(painel);
        assertTrue(tela, tela.contains("AGENDA\nPALESTRANTES\n") && tela.contains("BLOCO DE NOTAS\nCENTRAL DE ARQUIVOS\n"));
        // tiles collects two views per row, so 12 means six rows; the side menu holds 28 rows and
        // the carousel 3 items.
        assertEquals(12, tiles(painel).size());
        assertEquals(28, ((ListView) painel.findViewById(R.id.left_drawer)).getAdapter().getCount());
        assertEquals(3, carrossel(painel).getCount());

        controller.pause().resume();
        MultiEventoTestSupport.terminar();
        // After carousel row 3 is removed, one more resume must make exactly one further request,
        // carrying data_registro, and leave 2 items.
        int syncs = StandInServer.requests("getCarrossel").size();
        StandInServer.data().table("carrossel").remove(3);
        controller.pause().resume();
        TestSupport.waitFor(() -> carrossel(painel).getCount() == 2);
        assertNotNull(last("getCarrossel").value("data_registro"));
        assertEquals(syncs + 1, StandInServer.requests("getCarrossel").size());

        // a tile fetch that brings nothing keeps the stored tiles, also after the side menu's fetch
        for (ObjectNode menu : StandInServer.data().table("menu_dashboard").where("id_evento", 1)) {
            StandInServer.data().table("menu_dashboard").remove(Json.text(menu, "id_evento_menu"));
        }
        controller.pause().stop().destroy();
        int buscas = StandInServer.requests("get_menu_dashboard").size();
        Robolectric.buildActivity(MainActivity.class, controller.getIntent()).setup();
        TestSupport.waitFor(() -> StandInServer.requests("get_menu_dashboard").size() > buscas);
        MultiEventoTestSupport.terminar();
        // A further dashboard built after that empty fetch must still show the 12 stored tiles.
        assertEquals(12, tiles(Robolectric.buildActivity(MainActivity.class, controller.getIntent()).setup().get()).size());
    }

    @Test
    public void everyTileMenuRowAndCarouselItemOpensTheScreenOfItsFunctionality() throws Exception {
        MainActivity painel = painel();
        Set<FuncionalidadeTP> abertas = EnumSet.noneOf(FuncionalidadeTP.class);
        Map<String, String> rotulos = rotulos();
        for (View tile : tiles(painel)) {
            // botao1 carries its label in textview1, and botao2 in textview2.
            String rotulo = ((TextView) tile.findViewById(tile.getId() == R.id.botao1 ? R.id.textview1 : R.id.textview2)).getText().toString();
            tile.performClick();
            // The upper-cased label maps to the functionality id taken from the server's menu
            // rows.
            abertas.add(abriu(painel, rotulos.get(rotulo)));
        }
        ListView menu = (ListView) painel.findViewById(R.id.left_drawer);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            menu.performItemClick(null, i, i);
            // Drawer items are FuncionalidadeTP values themselves, so their id is read straight
            // from the item.
            abertas.add(abriu(painel, String.valueOf(((FuncionalidadeTP) menu.getAdapter().getItem(i)).getIdFuncionalidade())));
        }
        ViewPager pager = (ViewPager) painel.findViewById(R.id.pager);
        CarrouselFuncionalidadeAdapter carrossel = carrossel(painel);
        for (int i = 0; i < carrossel.getCount(); i++) {
            // Jumping without smooth scroll and then settling makes the page current before its
            // fragment is fetched and clicked.
            pager.setCurrentItem(i, false);
            TestSupport.settle(100);
            CarrosselTO item = carrossel.getLista().get(i);
            ((Fragment) carrossel.instantiateItem(pager, i)).getView().performClick();
            // The carousel item's own functionality id says which screen must have opened.
            abertas.add(abriu(painel, item.getIdFuncionalidade()));
        }
        // Every functionality with an activity class must have been opened by some entry point,
        // except the three reachable only by push, which must not have been; a functionality
        // without a class must never open.
        for (FuncionalidadeTP tp : FuncionalidadeTP.values()) {
            boolean soPorPush = tp == FuncionalidadeTP.SELECIONA_EVENTO || tp == FuncionalidadeTP.INGRESSA_EVENTO
                    || tp == FuncionalidadeTP.AVALIACAO_PROGRAMACAO;
            assertEquals(tp.name(), tp.getActivityClass() != null && !soPorPush, abertas.contains(tp));
        }
    }

    @Test
    public void theToolbarShowsTheInboxBadgeAndOpensTheInboxAndTheProfile() throws Exception {
        MainActivity painel = painel();
        // an install upgraded from a version without the inbox counter's table
        SQLiteDatabase db = DatabaseManager.getInstance(painel).openDatabase();
        db.execSQL("drop table sincronizacao_inbox");
        db.setVersion(32);
        DatabaseManager.getInstance(painel).closeDatabase();
        // The push reaches the messaging service as a JSON string in the br.com.lannevio.Data
        // extra and is processed by one start command.
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent().putExtra("br.com.lannevio.Data",
                "{\"id\":\"501\",\"idc\":\"9\",\"idr\":\"1\",\"tipo\":1,\"alert\":\"Confira a agenda\"}")).create().startCommand(0, 1);
        // The toolbar id comes from a different package's R class, and the inbox item's action
        // view holds the badge text.
        View inbox = ((Toolbar) painel.findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.toolbar)).getMenu()
                .findItem(R.id.menu_inbox).getActionView();
        TestSupport.waitFor(() -> "1".contentEquals(((TextView) inbox.findViewById(R.id.textview)).getText()));
        inbox.performClick();
        assertEquals(InboxActivity.class.getName(), shadowOf(painel).getNextStartedActivity().getComponent().getClassName());
        shadowOf(painel).clickMenuItem(R.id.menu_perfil);
        assertEquals(PerfilActivity.class.getName(), shadowOf(painel).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutFromTheSideMenuCancelsTheDeviceSubscriptionAndReturnsToTheEventList() throws Exception {
        MainActivity painel = painel();
        // Running the instance ID service stores the device token under pref_reg_id; a
        // subscription row for that token is then added to the server's table.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        String token = PreferenceManager.getDefaultSharedPreferences(painel).getString("pref_reg_id", null);
        StandInServer.data().table("inscricoes").put(Json.obj("mshash", "6f1d2c3b4a59", "token", token, "localizador", "V1"));

        painel.findViewById(R.id.botaoLogout).performClick();
        // In this dialog the negative button is the one that goes on with logout, as the checks
        // after it show.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        abrir(proximaTela(painel), MultiEventoActivity.class);
        // The subscription call must carry msaction "1" and remove the row for this token, leaving
        // exactly one row in the table.
        assertEquals("1", last("inscricao").param("msaction"));
        assertTrue(StandInServer.data().table("inscricoes").where("token", token).isEmpty());
        assertEquals(1, StandInServer.data().table("inscricoes").all().size());
        // The chosen event is cleared, while the visitor stays signed in with code "1".
        assertNull(EventoPrefs.getEvento(painel));
        assertEquals("1", VisitantePrefs.getVisitante(painel).getCodigo());
    }

    @Test
    public void aNotificationOfAnotherEventAsksToSwitchAndJoinsThatEvent() throws Exception {
        painel();
        Intent push = new Intent(PushBroadcastReceiver.ACTION_PUSH_OPEN)
                .putExtra("br.com.lannevio.Data", "{\"id\":\"502\",\"idf\":\"35\",\"idr\":\"3-1\",\"tipo\":1,\"alert\":\"Reveja o fórum de 2019\"}");
        // The receiver is invoked directly with the push-open intent, and the splash screen it
        // starts leads to a dashboard.
        new PushBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(), push);
        SplashActivity splash = abrir(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), SplashActivity.class);
        MainActivity painel = abrir(proximaTela(splash), MainActivity.class);
        // The test waits for an AlertDialog to be the latest dialog, then confirms with its
        // positive button.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent lista = proximaTela(painel);
        // Confirming clears the current event without any subscription call and opens the event
        // list.
        assertNull(EventoPrefs.getEvento(painel));
        assertEquals(0, StandInServer.requests("inscricao").size());
        // The list moves on to the next screen by itself, after which event "3" is chosen and the
        // dashboard menu is fetched for it.
        proximaTela(abrir(lista, MultiEventoActivity.class));
        assertEquals("3", EventoPrefs.getEvento(painel).getCodigo());
        assertEquals("3", last("get_menu_dashboard").param("id_evento"));
    }

    private static standin.Request last(String chamada) {
        // Throws if the call was never made, since get(-1) is out of bounds.
        java.util.List<standin.Request> l = StandInServer.requests(chamada);
        return l.get(l.size() - 1);
    }

    private static CarrouselFuncionalidadeAdapter carrossel(Activity painel) {
        return (CarrouselFuncionalidadeAdapter) ((ViewPager) painel.findViewById(R.id.pager)).getAdapter();
    }

    /** Every tile on the dashboard. */
    private static java.util.List<View> tiles(Activity painel) {
        java.util.List<View> out = new java.util.ArrayList<>();
        ViewGroup linhas = (ViewGroup) painel.findViewById(R.id.layout_botoes);
        // Each child of layout_botoes is one row, and its botao1 and botao2 are added in that
        // order.
        for (int i = 0; i < linhas.getChildCount(); i++) {
            View linha = linhas.getChildAt(i);
            out.add(linha.findViewById(R.id.botao1));
            out.add(linha.findViewById(R.id.botao2));
        }
        return out;
    }

    /** The functionality id of each tile of the 2030 forum, by its label as the dashboard shows it. */
    private static Map<String, String> rotulos() {
        Map<String, String> out = new HashMap<>();
        for (ObjectNode menu : StandInServer.data().table("menu_dashboard").where("id_evento", 1)) {
            // Keys are upper-cased to match the labels as shown; two rows with the same label keep
            // the later id.
            out.put(Json.text(menu, "label").toUpperCase(), Json.text(menu, "id_funcionalidade"));
        }
        return out;
    }

    /** Checks that the screen just started is the one of the functionality with this id, and opens it. */
    private static FuncionalidadeTP abriu(Activity painel, String idFuncionalidade) throws Exception {
        // A label missing from the map gives null here, and Integer.valueOf then throws
        // NumberFormatException, which fails the test.
        FuncionalidadeTP tp = FuncionalidadeTP.parseFuncionalidade(Integer.valueOf(idFuncionalidade));
        Intent intent = shadowOf(painel).getNextStartedActivity();
        assertNotNull(tp.name(), intent);
        // The started intent is opened as the expected activity class and given time to settle
        // before the next click.
        abrir(intent, tp.getActivityClass());
        TestSupport.settle(200);
        return tp;
    }
}
