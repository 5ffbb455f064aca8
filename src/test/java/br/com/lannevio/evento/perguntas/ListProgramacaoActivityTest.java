/*
 * Checks the session list used to send questions. After the shared agenda setup it shows the
 * coming sessions, a query typed into the toolbar's search hides rows that do not match, and
 * clearing the query brings them all back.
 */
package br.com.lannevio.evento.perguntas;

import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.programacao.AgendaTestSupport;

import static br.com.lannevio.evento.programacao.AgendaTestSupport.texto;

@RunWith(RobolectricTestRunner.class)
public class ListProgramacaoActivityTest {

    @Test
    public void listsTheComingSessionsWithTheirGroupsAndClearingTheSearchShowsThemAll() throws Exception {
        AgendaTestSupport.entrar();
        ListProgramacaoActivity activity = Robolectric.buildActivity(ListProgramacaoActivity.class).setup().get();
        ListView lista = activity.findViewById(R.id.listView);
        TestSupport.waitFor(() -> texto(lista).contains("Abertura"));

        // The SearchView is the action view of the toolbar menu's search item, taken from the
        // activity's own toolbar.
        SearchView busca = (SearchView) MenuItemCompat.getActionView(activity.getToolBar().getMenu().findItem(R.id.action_search));
        // submit false filters on the text change alone, without a submit.
        busca.setQuery("indicadores", false);
        TestSupport.waitFor(() -> !texto(lista).contains("Abertura") && texto(lista).contains("Indicadores"));
        // An empty query must restore the full list, not leave the last filter in place.
        busca.setQuery("", false);
        TestSupport.waitFor(() -> texto(lista).contains("Abertura"));
    }
}
