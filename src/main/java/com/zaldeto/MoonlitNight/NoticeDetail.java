/*
 * Fetches one notice from the board detail endpoint and shows its title, date and time, and body.
 * onCreate finds the views, shows the loading dialog and posts a multipart form with the device
 * fields, the board id and the notice uid, sending both stored tokens as headers. The reply text
 * goes to NoticeLoadTask on the UI thread. A network failure only dismisses the dialog and shows a
 * toast. A successful re-login under request 5431 recreates the activity, which repeats the whole
 * fetch.
 */
package com.zaldeto.MoonlitNight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import app.dialog.ProgressDialog;
import app.listener.NoticeLoadTask;
import model.NoticeItem;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows one notice; its uid arrives in the "link_uid" extra. NoticeLoadTask fills and binds it.
 */
public class NoticeDetail extends Activity {
    /**
     * Set in onCreate to the newest screen of this kind; the loading dialog is built on it.
     */
    public static NoticeDetail instance;
    public MyApplication app;
    public ProgressDialog loadingDialog;

    public TextView titleText;
    public TextView regDateText;
    public TextView contentsText;

    /**
     * Final, so bindNotice always reads this one object; its fields must be filled before bindNotice
     * runs.
     */
    public final NoticeItem notice = new NoticeItem();

    public final void bindNotice() {
        titleText.setText(notice.boardTitle);
        // Date and time are joined by one space, so an empty time leaves a trailing space.
        regDateText.setText(notice.regDate + " " + notice.regTime);
        contentsText.setText(notice.boardContents);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_detail);

        app = (MyApplication) getApplication();
        // Must be assigned before the dialog is created, because ProgressDialog takes instance as
        // its context.
        instance = this;
        loadingDialog = new ProgressDialog(instance);

        titleText = findViewById(R.id.board_title_txt);
        regDateText = findViewById(R.id.reg_date_txt);
        contentsText = findViewById(R.id.board_contents_txt);

        // Shown before the request is sent. The failure callback below dismisses it.
        loadingDialog.show();
        MultipartBody.Builder formBuilder = new MultipartBody.Builder();
        formBuilder.setType(MultipartBody.FORM);
        formBuilder.addFormDataPart("device_id", MyApplication.deviceId);
        formBuilder.addFormDataPart("app_version", "1.5");
        formBuilder.addFormDataPart("is_postman", MyApplication.isPostman);
        formBuilder.addFormDataPart("os_type", "aos");
        formBuilder.addFormDataPart("board_id", "notice");
        formBuilder.addFormDataPart("board_contents_uid", getIntent().getStringExtra("link_uid"));
        Request request = new Request.Builder()
                .url(MyApplication.baseUrl + "/board/board_detail")
                .addHeader("Authorization", "Bearer " + app.getToken(1))
                .addHeader("refresh_token", app.getToken(2))
                .post(formBuilder.build())
                .build();
        // A new client is built for each request, with one-minute connect and read timeouts.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .build();
        // enqueue runs the call on an OkHttp worker thread, so both callbacks move to the UI
        // thread before touching views or the dialog.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("error", "e : " + e + "\n\ncall : " + call);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        Toast.makeText(NoticeDetail.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body here on the worker thread, because it blocks on
                // IO, and it can be read only once. Only the resulting text is handed to the UI
                // thread.
                runOnUiThread(new NoticeLoadTask(NoticeDetail.this, response.body().string()));
            }
        });
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 5431: the login asked for by handleAuthError succeeded, so the notice is fetched again.
        if (requestCode == 5431 && resultCode == RESULT_OK) {
            // recreate runs onCreate again, so the request is sent once more with the tokens the
            // login stored.
            recreate();
        }
    }
}
