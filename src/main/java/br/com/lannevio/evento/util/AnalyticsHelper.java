/*
 * Sends screen views and events to the Google Analytics tracker kept by the app's Application and
 * does nothing when that tracker is null. Event hits always carry a value of 1. The event-scoped
 * helpers use the stored event's title as the category and a string resource as the action. The
 * app-scoped helpers use the analytics_aplicativo resource as the category. Each named helper only
 * fixes the category and action and passes the caller's label through.
 */
package br.com.lannevio.evento.util;

import android.app.Activity;

import br.com.lannevio.evento.Application;
import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsHelper {

	public static void trackScreen(Activity activity, String screenName) {
		// The activity's application must be br.com.lannevio.evento.Application, or this cast
		// throws.
		Tracker mTracker = ( (Application) activity.getApplication() ).getDefaultTracker();
		if(mTracker != null){
			// The screen name stays set on the tracker, so later hits from it carry this screen
			// too.
			mTracker.setScreenName(screenName);
			mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		}
	}

	public static void track(Activity activity, String category, String action, String label) {
		Tracker mTracker = ( (Application) activity.getApplication() ).getDefaultTracker();
		if(mTracker != null) {
			mTracker.send(new HitBuilders.EventBuilder()
					.setCategory(category)
					.setAction(action)
					.setLabel(label)
					.setValue(1)
					.build());
		}
	}

    public static void trackEvento(Activity activity, String action, String label){

        // An event must be stored in EventoPrefs before this is called, and its title becomes the
        // hit's category.
        String evento = EventoPrefs.getEvento(activity).getTitulo();
        Tracker mTracker = ( (Application) activity.getApplication() ).getDefaultTracker();
        if(mTracker != null) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(evento)
                    .setAction(action)
                    .setLabel(label)
                    .setValue(1)
                    .build());
        }

    }

    /**
     * These event-scoped wrappers differ only in the action resource they pass to trackEvento.
     */
    public static void trackFuncionalidadeAcessada(Activity activity, String label){
        trackEvento(activity, activity.getString(R.string.analytics_funcionalidades_acessadas), label);
    }

    public static void trackAgendaVisualizada(Activity activity, String label){
        trackEvento(activity, activity.getString(R.string.analytics_agendas_visualizadas), label);
    }

    public static void trackEnquete(Activity activity, String label){
        trackEvento(activity, activity.getString(R.string.analytics_enquetes), label);
    }

    public static void trackAgendaAvaliada(Activity activity, String label){
        trackEvento(activity, activity.getString(R.string.analytics_agendas_avaliadas), label);
    }

    public static void trackAvaliacaoEvento(Activity activity, String label){
        trackEvento(activity, activity.getString(R.string.analytics_avaliacoes_evento_acessadas), label);
    }

    /**
     * These app-scoped wrappers use category analytics_aplicativo and take their action from a
     * string resource.
     */
    public static void trackLogin(Activity activity, String label){
        track(activity, activity.getString(R.string.analytics_aplicativo), activity.getString(R.string.analytics_login), label);
    }

    public static void trackEventoAcessado(Activity activity, String label){
        track(activity, activity.getString(R.string.analytics_aplicativo), activity.getString(R.string.analytics_evento_acessado), label);
    }

    public static void trackEventoAdicionado(Activity activity, String label){
        track(activity, activity.getString(R.string.analytics_aplicativo), activity.getString(R.string.analytics_evento_adicionado), label);
    }

}
