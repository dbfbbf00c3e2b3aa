// Stand-in for Firebase Instance ID's InstanceIdResult (com.google.firebase:firebase-iid, not
// used: the real one needs FirebaseApp and Google's servers).
package com.google.firebase.iid;

/**
 * The app instance's push token.
 */
public interface InstanceIdResult {

	/**
	 * Lacks the library's getId().
	 */
	String getToken();
}
