// Stand-in for Firebase Messaging's RemoteMessage (com.google.firebase:firebase-messaging, not
// served): a push message made from a Bundle of string entries, as the real one is.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * A push message and its data entries.
 */
public class RemoteMessage {
	private final Bundle bundle;

	public RemoteMessage(Bundle bundle) {
		this.bundle = bundle;
	}

	/** The data entries: the Bundle's strings, without the service's own "gcm." and "google." keys. */
	public Map<String, String> getData() {
		Map<String, String> data = new HashMap<>();
		for (String key : bundle.keySet()) {
			Object value = bundle.get(key);
			// Keeps "from", "message_type" and "collapse_key", which RemoteMessage also drops.
			if (value instanceof String && !key.startsWith("gcm.") && !key.startsWith("google.")) {
				data.put(key, (String) value);
			}
		}
		return data;
	}
}
