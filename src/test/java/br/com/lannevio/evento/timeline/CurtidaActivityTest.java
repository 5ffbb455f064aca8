/*
 * Taps the like counter of feed row 1 and checks that the likes screen's title reads "3 curtidas"
 * and that it names all three visitors who liked the post.
 */
package br.com.lannevio.evento.timeline;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CurtidaActivityTest {

    @Test
    public void theLikesOfAPostNameWhoLikedIt() throws Exception {
        TimelineTestSupport.entrarNoEvento();
        TimelineActivity feed = TimelineTestSupport.abrirFeed();
        TimelineTestSupport.linha(feed, 1).findViewById(R.id.layout_curtidas).performClick();
        // Robolectric only records the intent the feed starts, so the likes screen is built from
        // that recorded intent.
        final CurtidaActivity tela = Robolectric.buildActivity(CurtidaActivity.class, shadowOf(feed).getNextStartedActivity()).setup().get();
        // The adapter is set once the likes have loaded, so the screen text is read only after
        // that.
        TestSupport.waitFor(() -> ((RecyclerView) tela.findViewById(R.id.recyclerview)).getAdapter() != null);
        assertEquals("3 curtidas", tela.getTitle().toString());
        String texto = TestSupport.screenText(tela);
        assertTrue(texto.contains("Carlos Lima") && texto.contains("Ana Paula Costa") && texto.contains("Pedro Santos"));
    }
}
