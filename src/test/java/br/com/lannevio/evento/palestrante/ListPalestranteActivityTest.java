package br.com.lannevio.evento.palestrante;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.base.OpenClickListener;
import br.com.lannevio.evento.persistencia.dao.PalestranteDAO;
import br.com.lannevio.evento.persistencia.dao.SincronizacaoDAO;
import br.com.lannevio.evento.programacao.AgendaTestSupport;
import standin.Request;
import standin.StandInServer;

import static br.com.lannevio.evento.programacao.AgendaTestSupport.linha;
import static br.com.lannevio.evento.programacao.AgendaTestSupport.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListPalestranteActivityTest {

    /** Opens the speakers as their dashboard tile does. */
    private static ListPalestranteActivity abrir(Context context) {
        // The extra carries the OpenClickListener the dashboard tile would pass, so the screen
        // opens as it does from the tile.
        Intent tile = new Intent(context, ListPalestranteActivity.class)
                .putExtra(OpenClickListener.PARAM_FUNCIONLIDADE_OPEN, new OpenClickListener(ListPalestranteActivity.class));
        return Robolectric.buildActivity(ListPalestranteActivity.class, tile).setup().get();
    }

    /** The list of the "Todos" tab, or of the favourites tab. */
    private static RecyclerView lista(ListPalestranteActivity activity, boolean favoritos) {
        // Scans the fragments that are attached, since both tabs live in the same fragment
        // manager.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (favoritos ? f instanceof ListaPalestrantesFavoritosFrag : f instanceof ListaPalestrantesFrag) {
                return f.getView().findViewById(R.id.listView);
            }
        }
        // Reached when neither tab fragment of the requested kind is attached.
        throw new AssertionError("no speakers tab");
    }

    @Test
    public void theTileRefreshesTheSpeakersFromTheirOwnMarkAndSearchFiltersThem() throws Exception {
        final Context context = AgendaTestSupport.entrar();
        // Keeps the programme's sync mark from login, to tell it apart from the speakers' own
        // mark.
        final String daAgenda = new SincronizacaoDAO(context).get().getProgramacao();
        // Waits more than a second so that a speakers' mark written after this point can differ
        // from the programme's.
        Thread.sleep(1100);
        abrir(context);
        // The first opening must store a speakers' mark of its own, different from the
        // programme's.
        TestSupport.waitFor(() -> !daAgenda.equals(new SincronizacaoDAO(context).get().getPalestrante()));
        String propria = new SincronizacaoDAO(context).get().getPalestrante();
        // A second opening, which must refresh from that stored mark.
        final ListPalestranteActivity activity = abrir(context);
        TestSupport.waitFor(() -> texto(lista(activity, false)).contains("Última atualização"));

        List<Request> refreshes = StandInServer.requests("getPalestrante");
        // The last speakers request sends the speakers' own mark as data_registro, not the
        // programme's.
        assertEquals(propria, refreshes.get(refreshes.size() - 1).param("data_registro"));
        String todos = texto(lista(activity, false));
        assertTrue(todos.contains("Dr. Carlos Lima") && todos.contains("Dra. Paula Reis"));

        SearchView busca = (SearchView) MenuItemCompat.getActionView(activity.getToolBar().getMenu().findItem(R.id.action_search));
        busca.setQuery("paula", false);
        // Typing "paula" must drop Carlos from the list.
        TestSupport.waitFor(() -> !texto(lista(activity, false)).contains("Carlos"));
        assertTrue(texto(lista(activity, false)).contains("Dra. Paula Reis"));
        // Neither shown name contains "médico", so finding Carlos means the filter also matches
        // another field of his record.
        busca.setQuery("médico", false);
        TestSupport.waitFor(() -> texto(lista(activity, false)).contains("Dr. Carlos Lima"));
        // Paula must be gone, so the second query replaces the first rather than adding to it.
        assertFalse(texto(lista(activity, false)).contains("Paula"));
    }

    @Test
    public void theDetailShowsContactsAndSessionsAndItsStarFillsTheFavouritesTab() throws Exception {
        Context context = AgendaTestSupport.entrar();
        final ListPalestranteActivity activity = abrir(context);
        TestSupport.waitFor(() -> texto(lista(activity, false)).contains("Paula"));
        // The favourites tab starts empty, which the final check relies on.
        assertTrue(texto(lista(activity, true)).isEmpty());

        linha(lista(activity, false), "Paula").performClick();
        // Builds the detail screen from the intent the row click started.
        DetalhePalestranteActivity detalhe = Robolectric.buildActivity(DetalhePalestranteActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        String tela = TestSupport.screenText(detalhe);
        assertTrue(tela.contains("Pesquisadora em avaliação de serviços de saúde."));
        assertTrue(tela.contains("(31) 3333-4444") && tela.contains("paula.reis@eventos.example") && tela.contains("Twitter"));
        assertTrue(tela.contains("Indicadores de gestão do acesso") && tela.contains("Prontuário eletrônico"));
        // "Abertura" is a session in which Paula does not take part, so only her own sessions are
        // listed.
        assertFalse(tela.contains("Abertura"));

        ListView contatos = detalhe.findViewById(R.id.listviewContatos);
        // The first contact row is her phone number.
        contatos.performItemClick(contatos.getChildAt(0), 0, 0);
        Intent discar = shadowOf(detalhe).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, discar.getAction());
        assertEquals("tel:(31) 3333-4444", discar.getDataString());

        // Tapping the star in the detail toolbar marks her as a favourite.
        shadowOf(detalhe).clickMenuItem(R.id.menu_favorite);
        assertEquals("Palestrante adicionado aos favoritos.", ShadowToast.getTextOfLatestToast());
        // The favourite flag is stored locally on the record whose external key is "2".
        assertTrue(new PalestranteDAO(context).findByChaveExterna("2").getPalestranteTO().getFavorito());
        // The favourites tab must pick her up without being reopened.
        TestSupport.waitFor(() -> texto(lista(activity, true)).contains("Dra. Paula Reis"));
    }
}
