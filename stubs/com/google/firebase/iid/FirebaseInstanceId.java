// Stand-in for Firebase Instance ID's FirebaseInstanceId (com.google.firebase:firebase-iid, not
// used: the real one needs FirebaseApp and Google's servers). The push
// service can't be had, so the token is made on the device, once per process, and
// handed over through a real play-services Task.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Gives the app instance's push token.
 */
public class FirebaseInstanceId {
	private static final FirebaseInstanceId instance = new FirebaseInstanceId();

	private final String token = UUID.randomUUID().toString().replace("-", "");

	public static FirebaseInstanceId getInstance() {
		return instance;
	}

	/** A completed Task holding this instance's token. */
	public Task<InstanceIdResult> getInstanceId() {
		return Tasks.forResult(() -> token);
	}
}
