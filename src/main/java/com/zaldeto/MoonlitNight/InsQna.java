package com.zaldeto.MoonlitNight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.r_2;
import androidx.fragment.app.v0_2;
import androidx.fragment.app.w0;

import app.listener.FinishClickListener;
import app.listener.InquiryClickListener;
import app.listener.InquiryTypeClickListener;
import app.listener.QnaRegisterResponse;

import app.dialog.ProgressDialog;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Form for posting a question to the "qna" board.
 */
public class InsQna extends Activity {
    public static InsQna instance;

    public MyApplication app;
    public ProgressDialog progressDialog;

    public LinearLayout categoryLayout;
    public TextView categoryText;
    public EditText titleInput;
    public EditText contentInput;
    public LinearLayout submitButton;

    public String category = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ins_qna);

        app = (MyApplication) getApplication();
        instance = this;

        progressDialog = new ProgressDialog(instance);
        w0.j(0, progressDialog.getWindow());

        // An empty device id clears the task and restarts at Intro before any view is looked up.
        if (MyApplication.deviceId.equals("")) {
            finishAffinity();
            Intent intent = new Intent(getApplicationContext(), Intro.class);
            startActivity(intent);
            return;
        }

        categoryLayout = (LinearLayout) findViewById(R.id.board_category_sp);
        categoryText = (TextView) findViewById(R.id.board_category_sp_txt);
        titleInput = (EditText) findViewById(R.id.board_title_edit);
        contentInput = (EditText) findViewById(R.id.board_contents_edit);
        submitButton = (LinearLayout) findViewById(R.id.save_submit);

        if (MyApplication.deviceId.equals("")) {
            finishAffinity();
            Intent intent = new Intent(getApplicationContext(), Intro.class);
            startActivity(intent);
            return;
        }

        ((ImageView) findViewById(R.id.back_btn)).setOnClickListener(new FinishClickListener(this));

        categoryLayout.setOnClickListener(new InquiryTypeClickListener(this));
        submitButton.setOnClickListener(new InquiryClickListener(this));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After login (5431) returns OK the post is resent. Any other result is ignored.
        if (requestCode == 5431 && resultCode == Activity.RESULT_OK) {
            Log.e("LOGIN_REQ", "RESULT_OK");
            submitPost();
        }
    }

    public final void submitPost() {
        progressDialog.show();

        String apiUrl = w0.g(new StringBuilder(), MyApplication.baseUrl, "/board/board_reg");

        y9.t_2.a_2 builder = new y9.t_2.a_2();
        builder.a("device_id", MyApplication.deviceId);
        builder.a("app_version", "1.5");
        builder.a("is_postman", MyApplication.flagYes);
        builder.a("os_type", "aos");
        builder.d(y9.t_2.g);
        // board_id is fixed to "qna". The category comes from the type picker.
        builder.a("board_id", "qna");
        builder.a("board_category", category);
        w0.m(titleInput, builder, "board_title");
        builder.a("board_contents", contentInput.getText().toString());
        builder.c();
        y9.t_2 body = builder.c();

        y9.w_2.a_2 reqBuilder = w0.i(apiUrl);
        StringBuilder authValue = new StringBuilder("Bearer ");
        // The request carries an Authorization header starting with "Bearer " and a refresh_token
        // header, both built from app.
        v0_2.f(app, 1, authValue, reqBuilder, "Authorization");
        y9.w_2 request = r_2.g(app, 2, reqBuilder, "refresh_token", body);
        y9.u_2.a_2 clientBuilder = new y9.u_2.a_2();
        TimeUnit unit = TimeUnit.MINUTES;
        y9.u_2 client = v0_2.e(clientBuilder, unit, unit, clientBuilder);
        ca.d_2 call = new ca.d_2(client, request, false);
        call.M(new y9.e_2() {
            @Override
            public void c(ca.d_2 call, IOException e) {
                // A network failure is only logged.
                w0.n(call, v0_2.d("e : ", e, "\n\ncall : "), "error");
            }

            @Override
            public void d(y9.a0_2 response) {
                String body = response.k.f();
                // The body is read on the network thread, and views can be changed only on the UI
                // thread.
                InsQna.this.runOnUiThread(new QnaRegisterResponse(InsQna.this, body));
            }
        });
    }
}
