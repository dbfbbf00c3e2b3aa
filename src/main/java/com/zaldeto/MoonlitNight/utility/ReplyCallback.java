/*
 * OkHttp callback for the chat reply sent from a notification. A failure is only logged. A
 * response has its body logged, and then the notification whose id the carried intent holds is
 * cancelled.
 */
package com.zaldeto.MoonlitNight.utility;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import okhttp3.Call;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.Callback;

public final class ReplyCallback implements Callback {
    /**
     * This is the broadcast intent that started the reply; only its "notification_id" extra is
     * read here.
     */
    public final Intent intent;
    public final Context context;

    public ReplyCallback(Intent intent, Context context) {
        this.intent = intent;
        this.context = context;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        Log.e("error", "e : " + e + "\n\n" + "call : " + call);
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {

        // string() reads the whole body into memory, and a response body can be consumed this way
        // only once.
        Log.e("PUSH_SERVICE", response.body().string());


        // Unpack intent containing action chosen and notification id.
        int notificationId = intent.getIntExtra("notification_id", -1);
        // Cancelling the notification.
        if (notificationId != -1) {
            // A null tag cancels the notification that was posted with this id and no tag.
            NotificationManagerCompat.from(context).cancel(null, notificationId);
        }
    }
}
