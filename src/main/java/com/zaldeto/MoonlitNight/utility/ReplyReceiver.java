package com.zaldeto.MoonlitNight.utility;

import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.fragment.app.v0_2;
import androidx.fragment.app.w0;

import b0.n_2;

import ca.d_2;

import com.zaldeto.MoonlitNight.MyApplication;

import java.util.concurrent.TimeUnit;

import y9.t_2;
import y9.u_2;
import y9.w_2;

public class ReplyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {

        Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
        // Without RemoteInput results nothing is sent and the notification stays up.
        if (remoteInput != null) {
            // Get the input text from the remote input
            CharSequence replyText = remoteInput.getCharSequence("moonalba_propush");
            // cr_uid comes from the notification's intent, not from the typed reply, and is sent
            // to the server as is.
            String cr_uid = intent.getStringExtra("cr_uid");


            //서버에 전송
            Log.e("PUSH_SERVICE", "cr_uid : " + cr_uid  + "\n" + "replyText : " + replyText);

            u_2.a_2 clientBuilder = new u_2.a_2();
            TimeUnit timeUnit = TimeUnit.MINUTES;
            u_2 httpv6 = v0_2.e(clientBuilder, timeUnit, timeUnit, clientBuilder);

            t_2.a_2 bodyBuilder = new t_2.a_2();
            bodyBuilder.a("device_id", MyApplication.deviceId);
            bodyBuilder.a("is_postman", MyApplication.flagYes);
            bodyBuilder.a("app_version", "1.5");
            bodyBuilder.a("os_type","aos");
            bodyBuilder.d(t_2.g);
            bodyBuilder.a("cr_uid", cr_uid);
            bodyBuilder.a("chat_type", "cmt");
            bodyBuilder.a("chat_contents", replyText.toString());
            bodyBuilder.c();
            t_2 body = bodyBuilder.c();
            String chatRegUrl = (MyApplication.baseUrl + "/chat/chat_reg");

            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

            w_2.a_2 requestBuilder = w0.i(chatRegUrl);
            // Missing tokens fall back to empty strings, so the header is then just "Bearer ".
            requestBuilder.a("Authorization", "Bearer " + pref.getString("access_token", ""));
            requestBuilder.a("refresh_token", pref.getString("refresh_token", ""));
            requestBuilder.e(body);
            final w_2 request = requestBuilder.b();


            // ReplyCallback keeps the intent so it can cancel the same notification id when a
            // response arrives.
            new d_2(httpv6, request, false).M(new ReplyCallback(intent, context));



            // -1 marks an intent without a notification id. The notification is cancelled here
            // without waiting for the server's answer.
            int notificationId = intent.getIntExtra("notification_id", -1);
            Log.e("notificationId1", "notificationId2 : " + notificationId);
            // Cancelling the notification.
            if (notificationId != -1) {
                new n_2(context).b.cancel(null, notificationId);
            }

        }

    }


}
