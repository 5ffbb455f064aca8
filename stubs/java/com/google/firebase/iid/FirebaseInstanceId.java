// Stand-in for Firebase's FirebaseInstanceId (firebase-iid, not served in a version that fits):
// the registration token is a random id made on first use and kept for the process.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

	private static final FirebaseInstanceId instance = new FirebaseInstanceId();
	private String token;

	public static FirebaseInstanceId getInstance() {
		return instance;
	}

	public synchronized String getToken() {
		if (token == null) {
			token = UUID.randomUUID().toString();
		}
		return token;
	}
}
