/*
 * Screen for recovering a member's ID or password. onCreate binds the form and sends the user to
 * Intro when MyApplication.deviceId is empty. Otherwise it sets ID or password mode from the
 * "view_type" extra and attaches the back, mode-change and submit listeners. The static
 * sendFindRequest takes the activity and reads its inputs and progress dialog. It posts a
 * multipart form to one of two auth endpoints and passes the asynchronous reply to
 * FindIdPwCallback. The static instance field points at the most recently created screen.
 */
package com.zaldeto.MoonlitNight;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.ClientHelpers;
import androidx.fragment.app.RequestHelpers;

import app.listener.FindIdCloseListener;
import app.listener.FindIdPwCallback;
import app.listener.FindIdPwClickListener;
import app.listener.FindTypeChangeListener;

import app.dialog.ProgressDialog;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.util.concurrent.TimeUnit;

public class FindIdPw extends Activity {
    /**
     * Assigned in onCreate; the progress dialog is built with it as context.
     */
    public static FindIdPw instance;

    public MyApplication app;
    public ProgressDialog progressDialog;

    public String viewType = "";
    public LinearLayout idPanel;
    public RadioGroup typeGroup;
    public RadioButton idRadio;
    public RadioButton pwRadio;
    public EditText emailInput;
    public EditText nicknameInput;
    public EditText idInput;
    public LinearLayout submitButton;

    public int mode = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_id_pw);

        app = (MyApplication) getApplication();
        instance = this;

        progressDialog = new ProgressDialog(instance);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        idPanel = findViewById(R.id.mem_id_panel);
        typeGroup = findViewById(R.id.rg_find_type);
        idRadio = findViewById(R.id.rb_find_type1);
        pwRadio = findViewById(R.id.rb_find_type2);

        emailInput = findViewById(R.id.mem_email);
        nicknameInput = findViewById(R.id.mem_nickname);
        idInput = findViewById(R.id.mem_id);
        submitButton = findViewById(R.id.find_submit);

        Intent startIntent = getIntent();
        viewType = startIntent.getStringExtra("view_type");

        // With no device id, the task's activities are finished and Intro is started, so none of
        // the listeners below are attached.
        if (MyApplication.deviceId.equals("")) {
            finishAffinity();
            Intent intent = new Intent(getApplicationContext(), Intro.class);
            startActivity(intent);
        } else {
            // Only the exact value "id" selects ID mode, which hides the ID panel; type 1 sends
            // just email and nickname. Any other value selects password mode with the panel shown,
            // because type 2 also sends mem_id.
            if (viewType.equals("id")) {
                idPanel.setVisibility(View.GONE);
                idRadio.setChecked(true);
                pwRadio.setChecked(false);
            } else {
                idPanel.setVisibility(View.VISIBLE);
                idRadio.setChecked(false);
                pwRadio.setChecked(true);
            }

            ((TextView) findViewById(R.id.title)).setText("ID/PW 찾기");
            findViewById(R.id.back_btn).setOnClickListener(new FindIdCloseListener(this));
            typeGroup.setOnCheckedChangeListener(new FindTypeChangeListener(this));
            submitButton.setOnClickListener(new FindIdPwClickListener(this));
        }

    }

    /**
     * Type 1 posts mem_email and mem_nickname to /auth/search_id_member. Type 2 also posts mem_id
     * and goes to /auth/search_pw_member. The progress dialog is shown before the request is
     * queued, and nothing in this method dismisses it.
     */
    public static void sendFindRequest(FindIdPw activity, int type) {
        activity.progressDialog.show();

        String apiUrl = "";
        MultipartBody.Builder builder = new MultipartBody.Builder();

        // These four common fields go into every request, ahead of the type-specific parts.
        builder.addFormDataPart("device_id", MyApplication.deviceId);
        builder.addFormDataPart("app_version", "1.5");
        builder.addFormDataPart("is_postman", MyApplication.isPostman);
        builder.addFormDataPart("os_type", "aos");

        // type 0 is not a valid request type
        if (type == 0) {
            throw new NullPointerException();
        }

        switch (type) {
            case 1:
                apiUrl = RequestHelpers.append(new StringBuilder(), MyApplication.baseUrl, "/auth/search_id_member");

                // Sets the body's content type to multipart/form-data.
                builder.setType(MultipartBody.FORM);
                RequestHelpers.addTextPart(activity.emailInput, builder, "mem_email");
                builder.addFormDataPart("mem_nickname", activity.nicknameInput.getText().toString());
                builder.build();
                break;
            case 2:
                apiUrl = RequestHelpers.append(new StringBuilder(), MyApplication.baseUrl, "/auth/search_pw_member");

                builder.setType(MultipartBody.FORM);
                RequestHelpers.addTextPart(activity.idInput, builder, "mem_id");
                RequestHelpers.addTextPart(activity.emailInput, builder, "mem_email");
                builder.addFormDataPart("mem_nickname", activity.nicknameInput.getText().toString());
                builder.build();
                break;
        }

        MultipartBody body = builder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(apiUrl);
        requestBuilder.addHeader("header_key", "header_value");
        requestBuilder.post(body);
        Request request = requestBuilder.build();
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.MINUTES;
        OkHttpClient client = ClientHelpers.buildClient(clientBuilder, unit, unit, clientBuilder);
        Call call = client.newCall(request);
        // enqueue returns at once, and OkHttp runs FindIdPwCallback on its dispatcher thread, not
        // the UI thread.
        call.enqueue(new FindIdPwCallback(activity));
    }
}
