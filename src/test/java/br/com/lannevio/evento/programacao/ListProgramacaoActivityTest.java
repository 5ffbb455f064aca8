/*
 * Checks the agenda opened as its dashboard tile does. The tile syncs changed sessions and shows
 * one tab per day plus "Meu evento". A day's search filters its list until cleared. A group with
 * blank colours still shows its pill, starring a session adds it to "Meu evento", and the filter
 * header limits every day's list to the chosen groups and saves that choice locally. Each test
 * starts from AgendaTestSupport.entrar, so the first import has already run, and each finds day
 * lists with lista and rows with linha.
 */
package br.com.lannevio.evento.programacao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.persistencia.dao.FiltroGrupoProgramacaoDAO;
import br.com.lannevio.evento.persistencia.dao.GrupoProgramacaoDAO;
import br.com.lannevio.evento.persistencia.dao.ProgramacaoDAO;
import br.com.lannevio.evento.persistencia.po.GrupoProgramacaoPO;
import br.com.lannevio.evento.persistencia.to.GrupoProgramacaoTO;
import br.com.lannevio.evento.programacao.grupoprogramacao.FiltroGrupoProgramacaoActivity;
import standin.Json;
import standin.Request;
import standin.StandInServer;

import static br.com.lannevio.evento.programacao.AgendaTestSupport.agenda;
import static br.com.lannevio.evento.programacao.AgendaTestSupport.linha;
import static br.com.lannevio.evento.programacao.AgendaTestSupport.lista;
import static br.com.lannevio.evento.programacao.AgendaTestSupport.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListProgramacaoActivityTest {

    @Test
    public void theTileSyncsWhatChangedAndShowsOneTabADayWhoseSearchFiltersUntilCleared() throws Exception {
        Context context = AgendaTestSupport.entrar();
        // Changing session 2's title on the server after the first import leaves a change that
        // only the tile's sync can bring in.
        StandInServer.data().table("programacao").update(2, Json.obj("titulo", "Indicadores de gestão revistos"));
        final ListProgramacaoActivity activity = agenda(context);
        TestSupport.waitFor(() -> texto(lista(activity, "2030-05-20")).contains("Indicadores de gestão revistos"));

        // Four tabs are three day tabs plus "Meu evento".
        assertEquals(4, activity.getTabLayout().getTabCount());
        assertTrue(texto(activity.getTabLayout()).contains("Meu evento"));
        List<Request> syncs = StandInServer.requests("getProgramacao");
        // The first getProgramacao call comes from the import in entrar and the second from the
        // tile. The second sends data_registro as a "yyyy-MM-dd HH:mm:ss" timestamp.
        assertEquals(2, syncs.size());
        assertTrue(syncs.get(1).param("data_registro").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        String dia = texto(lista(activity, "2030-05-20"));
        assertTrue(dia.contains("Abertura: o acesso à saúde em 2030") && dia.contains("Auditório Principal"));
        // "Encerramento" belongs to another day, so it is absent from the first day's tab.
        assertFalse(dia.contains("Encerramento"));

        // the search of the menu as the day shown builds it, once the synced pages are in
        activity.invalidateOptionsMenu();
        // settle gives the rebuilt menu time to be created before its search item is looked up.
        TestSupport.settle(100);
        SearchView busca = (SearchView) MenuItemCompat.getActionView(activity.getToolBar().getMenu().findItem(R.id.action_search));
        busca.setQuery("indicadores", false);
        // The wait ends once non-matching rows are gone, and the next line checks that the
        // matching one stayed.
        TestSupport.waitFor(() -> !texto(lista(activity, "2030-05-20")).contains("Abertura"));
        assertTrue(texto(lista(activity, "2030-05-20")).contains("Indicadores de gestão revistos"));
        busca.setQuery("", false);
        TestSupport.waitFor(() -> texto(lista(activity, "2030-05-20")).contains("Abertura"));
    }

    @Test
    public void aGroupWithBlankColoursStillShowsItsPill() throws Exception {
        Context context = AgendaTestSupport.entrar();
        GrupoProgramacaoDAO grupos = new GrupoProgramacaoDAO(context);
        // The group with external key "1" gets empty background and text colours in the local
        // database, and the list must still render its pill label.
        GrupoProgramacaoTO gestao = grupos.findByChaveExterna("1").getGrupoProgramacaoTO();
        gestao.setCor("");
        gestao.setCorTexto("");
        grupos.update(new GrupoProgramacaoPO(gestao));
        final ListProgramacaoActivity activity = agenda(context);
        TestSupport.waitFor(() -> texto(lista(activity, "2030-05-20")).contains("Trilha Gestão"));
    }

    @Test
    public void theStarOfASessionSavesItInMyEvent() throws Exception {
        Context context = AgendaTestSupport.entrar();
        final ListProgramacaoActivity activity = agenda(context);
        TestSupport.waitFor(() -> texto(lista(activity, "2030-05-20")).contains("Abertura"));

        // The star button is looked up inside the session's row, so only that session is toggled.
        linha(lista(activity, "2030-05-20"), "Abertura").findViewById(R.id.buttonFavorito).performClick();
        // A null day selects the "Meu evento" tab, which must now list the starred session.
        TestSupport.waitFor(() -> texto(lista(activity, null)).contains("Abertura"));

        // The star is saved locally on the session with external key "1".
        assertTrue(new ProgramacaoDAO(context).findByChaveExterna("1").getProgramacaoTO().isFavorito());
        // Only starred sessions appear in "Meu evento".
        assertFalse(texto(lista(activity, null)).contains("Indicadores"));
    }

    @Test
    public void theFilterHeaderLimitsEachDayToTheChosenGroups() throws Exception {
        Context context = AgendaTestSupport.entrar();
        final ListProgramacaoActivity activity = agenda(context);
        TestSupport.waitFor(() -> texto(lista(activity, "2030-05-20")).contains("Indicadores"));

        // "Filtrar" is a header row at the top of the day list, and clicking it starts the filter
        // screen.
        linha(lista(activity, "2030-05-20"), "Filtrar").performClick();
        Intent pedido = shadowOf(activity).getNextStartedActivity();
        assertEquals(FiltroGrupoProgramacaoActivity.class.getName(), pedido.getComponent().getClassName());
        Activity filtro = Robolectric.buildActivity(FiltroGrupoProgramacaoActivity.class, pedido).setup().get();
        // Clicking "Trilha Tecnologia" selects it, settle lets the selection apply, and Aplicar
        // sets the result, which is then fed back by hand.
        linha(filtro.findViewById(R.id.recyclerView), "Trilha Tecnologia").performClick();
        TestSupport.settle(100);
        filtro.findViewById(R.id.buttonAplicar).performClick();
        shadowOf(activity).receiveResult(pedido, shadowOf(filtro).getResultCode(), shadowOf(filtro).getResultIntent());
        TestSupport.waitFor(() -> !texto(lista(activity, "2030-05-20")).contains("Indicadores"));

        // The header shows the filter count and then the chosen group, one line each.
        assertTrue(texto(lista(activity, "2030-05-20")).contains("1 filtro\nTrilha Tecnologia"));
        assertTrue(texto(lista(activity, "2030-05-20")).contains("Abertura"));
        // The filter also applies to other days' tabs, not just the one it was opened from.
        assertTrue(texto(lista(activity, "2030-05-21")).contains("Prontuário eletrônico"));
        // The chosen group is saved through FiltroGrupoProgramacaoDAO.
        assertEquals("Trilha Tecnologia", new FiltroGrupoProgramacaoDAO(context).findAll().get(0).getGrupoProgramacaoTO().getDescricao());
    }
}
