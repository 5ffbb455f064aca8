// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (not served in a version that
// fits): a Service that, when started with an intent, hands the intent's string extras to
// onMessageReceived as the data of one RemoteMessage. Nothing is received from outside.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {

	public void onMessageReceived(RemoteMessage message) {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Bundle extras = intent != null ? intent.getExtras() : null;
		if (extras != null) {
			Map<String, String> data = new HashMap<String, String>();
			for (String key : extras.keySet()) {
				Object value = extras.get(key);
				if (value instanceof String) {
					data.put(key, (String) value);
				}
			}
			onMessageReceived(new RemoteMessage(data));
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
