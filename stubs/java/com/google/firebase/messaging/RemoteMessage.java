// Stand-in for Firebase Cloud Messaging's RemoteMessage (not served in a version that fits): a
// push message built from its data map.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

	private final Map<String, String> data;

	public RemoteMessage(Map<String, String> data) {
		this.data = Collections.unmodifiableMap(new HashMap<String, String>(data));
	}

	public Map<String, String> getData() {
		return data;
	}
}
