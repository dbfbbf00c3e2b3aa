/*
 * Shows one set of terms, chosen by the "type" intent extra. onCreate checks the device ID, binds
 * the views and then calls requestTerms, which posts that type to the provision endpoint. The
 * reply body is read on OkHttp's callback thread and handed, together with this activity, to a
 * TermsLoadTask that runs on the UI thread; failures are only logged. The terms-class panel gets a
 * TermsTypeClickListener holding this activity.
 */
package com.zaldeto.MoonlitNight;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.ClientHelpers;
import androidx.fragment.app.RequestHelpers;

import app.dialog.ProgressDialog;
import app.listener.TermsCloseClickListener;
import app.listener.TermsLoadTask;
import app.listener.TermsTypeClickListener;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class Terms extends Activity
{
    public MyApplication app;
    public ProgressDialog loadingDialog;

    public static Terms instance;

    /**
     * Filled from the "type" extra before the first request and sent unchanged as the type form
     * field.
     */
    public String termsType = ""; // 약관 번호

    public LinearLayout termsTypePanel; // 약관 분류
    public TextView termsTypeText; // 약관 분류 텍스트
    public TextView termsContent; // 텍스트
    public ScrollView scrollView; // 스크롤 뷰

    @Override
    public final void onCreate ( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms);

        app = (MyApplication) getApplication();
        instance = this;

        loadingDialog = new ProgressDialog(this);
        RequestHelpers.setWindowColor(0, loadingDialog.getWindow());

        // An empty device ID ends the task and restarts from Intro. The return means no view is
        // bound and no request is made.
        if(MyApplication.deviceId.equals("")) // 기기 고유번호 없을 때
        {
            finishAffinity();
            Intent intent = new Intent(getApplicationContext(), Intro.class);
            startActivity(intent);
            return;
        }

        // 초기화
        termsTypePanel = findViewById(R.id.terms_type_sp); // 약관 분류
        termsTypeText = findViewById(R.id.terms_type_sp_text); // 약관 분류 텍스트
        termsContent = findViewById(R.id.terms_content); // 약관 내용
        scrollView = findViewById(R.id.scrollView);

        Intent intent = getIntent();
        // This must be assigned before requestTerms runs below, because the request reads
        // termsType when it builds the body.
        termsType = intent.getStringExtra("type"); // 약관 종류


        // 약관 요청
        requestTerms();

        TextView title = findViewById(R.id.title); // 타이틀
        title.setText(getResources().getString(R.string.app_name) + " 약관보기");

        ImageView backBtn = findViewById(R.id.back_btn); // 타이틀바 뒤로가기 버튼
        backBtn.setOnClickListener(new TermsCloseClickListener(this));

        // 약관 분류 선택 눌렀을 때
        termsTypePanel.setOnClickListener(new TermsTypeClickListener(this));

    }

    /**
     * Rebuilds the body, request and client on every call and reads termsType at that moment, so a
     * later call after termsType changes fetches that type.
     */
    public final void requestTerms()
    {
        final String url = MyApplication.baseUrl + "/auth/provision";
        OkHttpClient client;

        // 기본 Form Data parameter
        MultipartBody.Builder body = new MultipartBody.Builder();
        // The same four common fields that the sign-up requests send, followed by the terms type.
        body.addFormDataPart("device_id", MyApplication.deviceId);
        body.addFormDataPart("app_version", "1.5");
        body.addFormDataPart("is_postman", MyApplication.isPostman);
        body.addFormDataPart("os_type", "aos");

        body.setType(MultipartBody.FORM);
        body.addFormDataPart("type", termsType);
        body.build();

        // 폼데이터 생성
        MultipartBody param = body.build();

        // HTTP Request 생성
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url); // url
        requestBuilder.addHeader("header_key", "header_value");
        requestBuilder.post(param); // body
        Request request = requestBuilder.build();

        // HTTP Client 생성
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.MINUTES;
        client = ClientHelpers.buildClient(clientBuilder, unit, unit, clientBuilder);

        // request
        Call call = client.newCall(request);

        // OkHttp calls these methods on a worker thread, so any view change has to go through
        // runOnUiThread, as onResponse does.
        call.enqueue(new Callback() {
            @Override
            public final void onFailure(Call call, IOException e) {
                // A failure is only logged; no message reaches the screen and the terms view keeps
                // its current content.
                RequestHelpers.logError(call, ClientHelpers.builderOf("e : ", e, "\n\ncall : "), "error");
            }

            @Override
            public final void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it, so it can be called only once. The
                // text is captured here, off the UI thread, before the UI task receives it.
                String responseData = response.body().string();

                // UI 처리
                runOnUiThread(new TermsLoadTask(Terms.this, responseData));
            }
        });
    }
}
