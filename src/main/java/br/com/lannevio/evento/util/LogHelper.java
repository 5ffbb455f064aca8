/*
 * Sends log lines and exceptions to CrashlyticsCore. Each feature entry is recorded as a VERBOSE
 * message under the MapaFuncionalidades tag.
 */
package br.com.lannevio.evento.util;

import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

public class LogHelper {

	public static final String MAPA_FUNCIONALIDADES_TAG = "MapaFuncionalidades";

	public static void log(String tag, String msg) {
		CrashlyticsCore.getInstance().log(Log.VERBOSE, tag, msg);
	}

	public static void log(Throwable ex) {
		CrashlyticsCore.getInstance().logException(ex);
	}

	public static void logarEntradaFuncionalidade(Class<?> classe) {
		// getCanonicalName is null for anonymous and local classes, so the message then ends in
		// "null".
		log(MAPA_FUNCIONALIDADES_TAG,  "Entrando na funcionalidade " + classe.getCanonicalName());
	}

	public static void logarEntradaFuncionalidade(String classe) {
		log(MAPA_FUNCIONALIDADES_TAG, "Entrando na funcionalidade " + classe);
	}
}
