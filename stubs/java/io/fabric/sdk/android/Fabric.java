// Stand-in for Fabric's entry point (not served in a version that fits): starts no kit; the
// Crashlytics stand-in needs no start.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

	public static void with(Context context, Object... kits) {
	}
}
