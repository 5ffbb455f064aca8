package br.com.lannevio.evento.timeline;

import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import standin.Json;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimelineActivityTest {

    @Test
    public void feedPagesRefreshesOnPullAndSwitchesToTheGrid() throws Exception {
        TimelineTestSupport.entrarNoEvento();
        final TimelineActivity activity = TimelineTestSupport.abrirFeed();
        final RecyclerView lista = activity.findViewById(R.id.recyclerview);
        assertEquals(21, lista.getAdapter().getItemCount());
        assertTrue(TestSupport.screenText(activity).contains("Que evento! Até o ano que vem."));

        StandInServer.data().table("timeline_postagens").put(Json.obj("id_evento", 1, "id_visitante", 201, "nome", "Carlos Lima",
                "foto", "https://arquivos.example/timeline/foto-1.png", "descricao", "Chegando agora!", "data_hora", Json.agora(), "excluido", 0));
        puxar((SwipeRefreshLayout) activity.findViewById(R.id.swipe));
        TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("Chegando agora!"));
        assertEquals("0", StandInServer.requests("getPostagens").get(1).param("offset"));

        lista.scrollToPosition(20);
        TestSupport.waitFor(() -> lista.getAdapter().getItemCount() == 25);
        assertEquals("20", StandInServer.requests("getPostagens").get(2).param("offset"));

        shadowOf(activity).clickMenuItem(R.id.menu_timeline);
        RecyclerView grade = activity.findViewById(R.id.recyclerview_grid);
        assertEquals(View.VISIBLE, grade.getVisibility());
        assertEquals(View.GONE, lista.getVisibility());
        assertEquals(25, grade.getAdapter().getItemCount());
    }

    /** A pull down the list, as a finger makes it. */
    private static void puxar(SwipeRefreshLayout swipe) throws Exception {
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 620; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 620, 0));
    }
}
