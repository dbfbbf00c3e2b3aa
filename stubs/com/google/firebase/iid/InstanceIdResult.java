// Stand-in for Firebase Instance ID's InstanceIdResult (com.google.firebase:firebase-iid; the
// lead chose a stand-in, as the real one needs FirebaseApp and Google's servers).
package com.google.firebase.iid;

/**
 * The app instance's push token.
 */
public interface InstanceIdResult {

	String getToken();
}
