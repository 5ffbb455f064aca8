// Stand-in for Google Play services' ConnectionResult (play-services-base, not served in a version
// that fits): the one status the code reads.
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int SUCCESS = 0;
}
