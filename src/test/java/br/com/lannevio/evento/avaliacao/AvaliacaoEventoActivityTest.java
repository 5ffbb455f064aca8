package br.com.lannevio.evento.avaliacao;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AvaliacaoEventoActivityTest {

    @Test
    public void listsTheEventsEvaluationsAndOpensTheFormOfAnOpenOne() throws Exception {
        ParticipanteTestSupport.participanteNoEvento();
        final AvaliacaoEventoActivity activity = Robolectric.buildActivity(AvaliacaoEventoActivity.class).setup().get();
        final RecyclerView lista = activity.findViewById(R.id.recyclerview);
        // The list fills from a background call, so the test waits for both the visibility and two
        // child views before reading it.
        TestSupport.waitFor(() -> lista.getVisibility() == View.VISIBLE && lista.getChildCount() == 2);
        String tela = TestSupport.screenText(activity);
        assertTrue(tela, tela.contains("Avaliação geral do fórum") && tela.contains("Avaliação final"));
        // The list request must carry the event of the logged-in participant, event 1.
        assertEquals("1", StandInServer.requests("getAvaliacoesDoEvento").get(0).param("id_evento"));

        lista.getChildAt(1).performClick();
        // Tapping the second evaluation must queue no activity.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        lista.getChildAt(0).performClick();
        Intent formulario = shadowOf(activity).getNextStartedActivity();
        assertEquals(AvaliacaoActivity.class.getName(), formulario.getComponent().getClassName());

        // The form screen is built from the captured intent, so its extras decide which evaluation
        // URL the WebView loads.
        AvaliacaoActivity pagina = Robolectric.buildActivity(AvaliacaoActivity.class, formulario).setup().get();
        assertEquals("https://api.eventos.example/avaliacao/formulario.php?id_avaliacao_evento=1",
                shadowOf(ParticipanteTestSupport.webView(pagina)).getLastLoadedUrl());
    }

    @Test
    public void openedOfflineItsRetryLoadsTheListAndHidesTheOfflineView() throws Exception {
        Context context = ParticipanteTestSupport.participanteNoEvento();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected state is saved here so it can be put back before the retry.
        NetworkInfo conectado = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        final AvaliacaoEventoActivity activity = Robolectric.buildActivity(AvaliacaoEventoActivity.class).setup().get();
        View offline = activity.findViewById(R.id.layout_offline);
        assertEquals(View.VISIBLE, offline.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(conectado);
        offline.findViewById(R.id.button_tente_novamente).performClick();
        final RecyclerView lista = activity.findViewById(R.id.recyclerview);
        TestSupport.waitFor(() -> lista.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, offline.getVisibility());
    }
}
