// Stand-in for Crashlytics' CrashlyticsCore (not served in a version that fits): writes its log
// lines and exceptions to logcat and reports nothing.
package com.crashlytics.android.core;

import android.util.Log;

public class CrashlyticsCore {

	private static final CrashlyticsCore instance = new CrashlyticsCore();

	public static CrashlyticsCore getInstance() {
		return instance;
	}

	public void log(int priority, String tag, String msg) {
		Log.println(priority, tag == null ? "CrashlyticsCore" : tag, String.valueOf(msg));
	}

	public void logException(Throwable throwable) {
		Log.e("CrashlyticsCore", "logException", throwable);
	}
}
