// Stand-in for Crashlytics' Crashlytics kit (not served in a version that fits): keeps the keys it
// is given in memory and reports nothing.
package com.crashlytics.android;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Crashlytics {

	private static final Map<String, String> chaves = new ConcurrentHashMap<String, String>();

	public static void setInt(String key, int value) {
		chaves.put(key, String.valueOf(value));
	}

	public static void setString(String key, String value) {
		if (value == null) {
			chaves.remove(key);
		} else {
			chaves.put(key, value);
		}
	}

	/** The keys set so far. */
	public static Map<String, String> getKeys() {
		return chaves;
	}
}
