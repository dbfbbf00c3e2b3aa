// Stand-in for Firebase Messaging's FirebaseMessagingService (com.google.firebase:firebase-messaging,
// not served). The push service can't be had, so nothing calls it from outside; a message can be
// handed to onMessageReceived directly.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the app's push service: told each push message and each new push token.
 */
public class FirebaseMessagingService extends Service {

	public void onMessageReceived(RemoteMessage remoteMessage) {
	}

	public void onNewToken(String token) {
	}

	/**
	 * Binding gives null here; the library's service returns its binder.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
