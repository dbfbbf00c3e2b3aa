/*
 * Callback contract that pairs handling an intent with access to the receiver's pending broadcast
 * result.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public interface IntentHandler {
    void handleIntent(Context context, Intent intent);

    BroadcastReceiver.PendingResult getPendingResult();
}
