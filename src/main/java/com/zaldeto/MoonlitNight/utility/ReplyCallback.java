package com.zaldeto.MoonlitNight.utility;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import b0.n_2;

import ca.d_2;

import java.io.IOException;

import y9.a0_2;
import y9.e_2;

/**
 * ReplyReceiver and this callback cancel the same id, so a second cancel finds nothing left to
 * remove.
 */
public final class ReplyCallback implements e_2 {
    public final Intent intent;
    public final Context context;

    public ReplyCallback(Intent intent, Context context) {
        this.intent = intent;
        this.context = context;
    }

    @Override
    public final void c(d_2 call, IOException e) {
        Log.e("error", "e : " + e + "\n\n" + "call : " + call);
    }

    @Override
    public final void d(a0_2 response) {

        Log.e("PUSH_SERVICE", response.k.f());


        // Unpack intent containing action chosen and notification id.
        int notificationId = intent.getIntExtra("notification_id", -1);
        // Cancelling the notification.
        if (notificationId != -1) {
            new n_2(context).b.cancel(null, notificationId);
        }
    }
}
