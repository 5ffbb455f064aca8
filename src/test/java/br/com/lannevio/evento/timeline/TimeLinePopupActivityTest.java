/*
 * Opens the profile's post grid directly and checks that it asks getPostagens filtered to visitor
 * 101 and shows that visitor's 3 posts.
 */
package br.com.lannevio.evento.timeline;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TimeLinePopupActivityTest {

    @Test
    public void myPostsFromTheProfileShowOnlyMine() throws Exception {
        TimelineTestSupport.entrarNoEvento();
        TimeLinePopupActivity tela = Robolectric.buildActivity(TimeLinePopupActivity.class).setup().get();
        final RecyclerView grade = tela.findViewById(R.id.recyclerview_grid);
        TestSupport.waitFor(() -> grade.getAdapter() != null);
        // 101 is the visitor whose likes TimelineActivityTest reads as Maria's.
        assertEquals("101", StandInServer.requests("getPostagens").get(0).param("id_visitante_filtro"));
        assertEquals(3, grade.getAdapter().getItemCount());
    }
}
