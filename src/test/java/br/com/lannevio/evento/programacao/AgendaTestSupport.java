package br.com.lannevio.evento.programacao;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.ImportadorDadosIniciais;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.VisitantePrefs;
import br.com.lannevio.evento.base.OpenClickListener;
import br.com.lannevio.evento.dashboard.ProcessoMenuDashboard;
import br.com.lannevio.evento.persistencia.to.EventoTO;
import br.com.lannevio.evento.persistencia.to.VisitanteTO;
import br.com.lannevio.evento.programacao.detalhe.DetalheProgramacaoActivity;
import br.com.lannevio.evento.splashscreen.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the agenda, questions and speakers tests share: the app's state when a dashboard tile is tapped. */
public final class AgendaTestSupport {

    private AgendaTestSupport() {
    }

    /**
     * Maria (visitor 1, id 101 in event 1) at the dashboard of event 1: the configuration the splash
     * downloads, the visitor as the login stores her, the event as choosing it stores it, then the
     * dashboard's first import (event, agenda, speakers) and its tiles.
     */
    public static Context entrar() throws Exception {
        TestSupport.startServer();
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Context context = RuntimeEnvironment.getApplication();
        VisitanteTO visitante = new VisitanteTO();
        visitante.setCodigo("1");
        visitante.setIdVisitante("101");
        visitante.setNome("Maria");
        VisitantePrefs.setVisitante(context, visitante);
        EventoTO evento = new EventoTO();
        evento.setCodigo("1");
        EventoPrefs.setEvento(context, evento);
        AsyncTask<Void, String, Boolean> importacao = new ImportadorDadosIniciais(context, null).execute();
        AsyncTask<Void, String, Boolean> menu = new ProcessoMenuDashboard(context).execute();
        assertTrue(importacao.get(60, TimeUnit.SECONDS) && menu.get(60, TimeUnit.SECONDS));
        TestSupport.settle(50);
        return context;
    }

    /** Opens the agenda as its dashboard tile does. */
    public static ListProgramacaoActivity agenda(Context context) {
        Intent tile = new Intent(context, ListProgramacaoActivity.class)
                .putExtra(OpenClickListener.PARAM_FUNCIONLIDADE_OPEN, new OpenClickListener(ListProgramacaoActivity.class));
        return Robolectric.buildActivity(ListProgramacaoActivity.class, tile).setup().get();
    }

    /** The list of the agenda's tab of a day ("yyyy-MM-dd"), or of "Meu evento" for null. */
    public static RecyclerView lista(ListProgramacaoActivity activity, String dia) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (dia == null ? f instanceof ListaProgramacaoFavoritaFragment
                    : f instanceof ListaProgramacaoFragmentNew && dia.equals(f.getArguments().getString(ListaProgramacaoFragmentNew.PARAM_DIA))) {
                return f.getView().findViewById(R.id.listView);
            }
        }
        throw new AssertionError("no tab " + dia);
    }

    /** Opens the agenda, taps the session's row in the tab of its day and opens the detail the row starts. */
    public static DetalheProgramacaoActivity detalhe(Context context, String dia, String titulo) throws Exception {
        final ListProgramacaoActivity agenda = agenda(context);
        TestSupport.waitFor(() -> texto(lista(agenda, dia)).contains(titulo));
        linha(lista(agenda, dia), titulo).performClick();
        Intent intent = shadowOf(agenda).getNextStartedActivity();
        assertEquals(DetalheProgramacaoActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DetalheProgramacaoActivity.class, intent).setup().get();
    }

    /** The text of the dialog shown last, or "" when none is showing. */
    public static String dialogo() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : texto(d.getWindow().getDecorView());
    }

    /** The text of every visible TextView under the view, one a line. */
    public static String texto(View view) {
        StringBuilder out = new StringBuilder();
        juntar(view, out);
        return out.toString();
    }

    private static void juntar(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                juntar(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The row of a list whose text contains the words, laid out first. */
    public static View linha(RecyclerView lista, String palavras) {
        lista.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 1080, 4000);
        for (int i = 0; i < lista.getChildCount(); i++) {
            if (texto(lista.getChildAt(i)).contains(palavras)) {
                return lista.getChildAt(i);
            }
        }
        throw new AssertionError("no row with '" + palavras + "' in:\n" + texto(lista));
    }
}
