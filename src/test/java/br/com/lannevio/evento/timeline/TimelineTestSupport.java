package br.com.lannevio.evento.timeline;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.VisitantePrefs;
import br.com.lannevio.evento.configuracao.ProcessoConfiguracao;
import br.com.lannevio.evento.persistencia.dao.EventoDAO;
import br.com.lannevio.evento.persistencia.po.EventoPO;
import br.com.lannevio.evento.persistencia.to.EventoTO;
import br.com.lannevio.evento.persistencia.to.VisitanteTO;
import br.com.lannevio.evento.splashscreen.SplashActivity;
import standin.StandInServer;
import standin.Table;

import static org.robolectric.Shadows.shadowOf;

/** What the timeline tests share: the app signed in to an event, and the feed as the timeline tile opens it. */
final class TimelineTestSupport {

    private TimelineTestSupport() {
    }

    /**
     * The app after its first start (configuration downloaded by the splash screen) with Maria signed in
     * and inside event 1, as login, the event list and the event association leave the prefs and the database.
     */
    static void entrarNoEvento() throws Exception {
        TestSupport.startServer();
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Context ctx = RuntimeEnvironment.getApplication();
        VisitanteTO visitante = ProcessoConfiguracao.mapper.treeToValue(StandInServer.data().table("visitantes").get(1), VisitanteTO.class);
        visitante.setIdVisitante(StandInServer.data().table("visitantes_eventos")
                .select(Table.eq("id_evt_visitante", 1).and(Table.eq("id_evento", 1))).get(0).get("id_visitante").asText());
        VisitantePrefs.setVisitante(ctx, visitante);
        EventoTO evento = ProcessoConfiguracao.mapper.treeToValue(StandInServer.data().table("eventos").get(1), EventoTO.class);
        new EventoDAO(ctx).create(new EventoPO(evento));
        EventoPrefs.setEvento(ctx, evento);
    }

    /** The feed opened from its tile, once its first page shows. */
    static TimelineActivity abrirFeed() throws Exception {
        final TimelineActivity activity = Robolectric.buildActivity(TimelineActivity.class).setup().get();
        final RecyclerView lista = activity.findViewById(R.id.recyclerview);
        TestSupport.waitFor(() -> lista.getAdapter() != null && lista.findViewHolderForAdapterPosition(1) != null);
        return activity;
    }

    /** The row of the feed at this adapter position (scrolled to it). */
    static View linha(TimelineActivity activity, final int position) throws Exception {
        final RecyclerView lista = activity.findViewById(R.id.recyclerview);
        lista.scrollToPosition(position);
        TestSupport.waitFor(() -> lista.findViewHolderForAdapterPosition(position) != null);
        return lista.findViewHolderForAdapterPosition(position).itemView;
    }
}
