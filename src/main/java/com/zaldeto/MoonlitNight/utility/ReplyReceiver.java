/*
 * Handles an inline reply typed into a notification. It reads the reply text and chat room id from
 * the broadcast, posts them as a multipart form to the chat registration endpoint with the stored
 * tokens, and cancels the notification. The network call runs asynchronously through
 * ReplyCallback, which cancels the same notification again when the response arrives. The receiver
 * cancels it right away, without waiting for the server.
 */
package com.zaldeto.MoonlitNight.utility;

import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.fragment.app.ClientHelpers;
import androidx.fragment.app.RequestHelpers;

import androidx.core.app.NotificationManagerCompat;

import com.zaldeto.MoonlitNight.MyApplication;

import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ReplyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {

        // This is null when the broadcast carries no remote-input results, and in that case
        // nothing is sent or cancelled.
        Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
        if (remoteInput != null) {
            // Get the input text from the remote input
            CharSequence replyText = remoteInput.getCharSequence("moonalba_propush");
            String roomUid = intent.getStringExtra("cr_uid");


            //서버에 전송
            Log.e("PUSH_SERVICE", "cr_uid : " + roomUid  + "\n" + "replyText : " + replyText);

            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            TimeUnit timeUnit = TimeUnit.MINUTES;
            OkHttpClient client = ClientHelpers.buildClient(clientBuilder, timeUnit, timeUnit, clientBuilder);

            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
            bodyBuilder.addFormDataPart("device_id", MyApplication.deviceId);
            bodyBuilder.addFormDataPart("is_postman", MyApplication.isPostman);
            bodyBuilder.addFormDataPart("app_version", "1.5");
            bodyBuilder.addFormDataPart("os_type","aos");
            bodyBuilder.setType(MultipartBody.FORM);
            bodyBuilder.addFormDataPart("cr_uid", roomUid);
            bodyBuilder.addFormDataPart("chat_type", "cmt");
            // The reply results must contain the "moonalba_propush" key; otherwise replyText is
            // null and toString() throws here.
            bodyBuilder.addFormDataPart("chat_contents", replyText.toString());
            bodyBuilder.build();
            MultipartBody body = bodyBuilder.build();
            String chatRegUrl = (MyApplication.baseUrl + "/chat/chat_reg");

            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

            Request.Builder requestBuilder = RequestHelpers.requestTo(chatRegUrl);
            // Tokens that are missing from the preferences fall back to empty strings, so the
            // request still goes out, with a bare "Bearer " value.
            requestBuilder.addHeader("Authorization", "Bearer " + pref.getString("access_token", ""));
            requestBuilder.addHeader("refresh_token", pref.getString("refresh_token", ""));
            requestBuilder.post(body);
            final Request request = requestBuilder.build();


            // enqueue returns at once, and the response is handled later on an OkHttp worker
            // thread. ReplyCallback gets the intent so it can find the notification id itself.
            client.newCall(request).enqueue(new ReplyCallback(intent, context));



            int notificationId = intent.getIntExtra("notification_id", -1);
            Log.e("notificationId1", "notificationId2 : " + notificationId);
            // Cancelling the notification.
            if (notificationId != -1) {
                // -1 is the default when the extra is absent, so no notification is cancelled in
                // that case.
                NotificationManagerCompat.from(context).cancel(null, notificationId);
            }

        }

    }


}
