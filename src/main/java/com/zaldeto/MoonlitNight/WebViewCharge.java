/*
 * Loads the charge page for a payment and member in a web view, and reads the point balance again
 * when the page reports that payment has ended. onCreate sends the user back to Intro when no
 * device id is stored; otherwise it sets up the web view and the bridge and loads the page.
 * JsBridge.setPayment posts requestPoint to the main thread, and requestPoint shows the progress
 * dialog and sends the balance request, whose reply ChargeCallback receives.
 */
package com.zaldeto.MoonlitNight;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.view.menu.FormHelpers;
import androidx.fragment.app.ClientHelpers;
import androidx.fragment.app.RequestHelpers;

import app.dialog.ProgressDialog;
import app.listener.ChargeCallback;

import java.util.concurrent.TimeUnit;

/**
 * Card charge page (payment_link) opened by PointCharge for request 1231. When the page reports the
 * end of the payment through the script bridge, the point balance is read again and ChargeResultTask
 * returns RESULT_OK.
 */
public class WebViewCharge extends Activity {
    public static WebViewCharge instance;

    public MyApplication app;
    /**
     * Progress dialog shown while the balance request runs.
     */
    public ProgressDialog windowHelper;
    public Handler handler;
    public WebView webView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.app = (MyApplication) getApplication();
        instance = this;

        this.windowHelper = new ProgressDialog(this);
        RequestHelpers.setWindowColor(0, this.windowHelper.getWindow());

        // 기기 ID 가 없으면 인트로 화면부터 다시 시작
        if (MyApplication.deviceId.equals("")) {
            // finishAffinity closes this task's screens before Intro starts. The return skips the
            // web view setup, so webView stays null, which onStop checks.
            finishAffinity();
            startActivity(new Intent(getApplicationContext(), Intro.class));
            return;
        }

        Intent intent = getIntent();
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(new JsBridge(), "devsp3227");
        webView.setWebChromeClient(new WebChromeClient());

        // Created before loadUrl, so it already exists when the page can first call the bridge.
        handler = new Handler();

        // Both extras are joined into the query as given, without encoding. For example,
        // payment_uid "10" and mem_uid "20" give ?payment_uid=10&mem_uid=20, and a missing extra
        // becomes the text null.
        webView.loadUrl(MyApplication.paymentLink + "?payment_uid=" + intent.getStringExtra("payment_uid")
                + "&mem_uid=" + intent.getStringExtra("mem_uid"));
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (isFinishing() && webView != null) {
            webView.destroy();
        }
    }

    /** Reads the point balance (/member/mem_point); ChargeResultTask stores it and closes. */
    public final void requestPoint() {
        // Shown before the request is enqueued.
        this.windowHelper.show();

        MultipartBody.Builder form = new MultipartBody.Builder();
        form.addFormDataPart("device_id", MyApplication.deviceId);
        form.addFormDataPart("app_version", "1.5");
        form.addFormDataPart("is_postman", MyApplication.isPostman);
        form.addFormDataPart("os_type", "aos");
        form.setType(MultipartBody.FORM);
        MultipartBody body = form.build();

        Request.Builder requestBuilder = RequestHelpers.requestTo(MyApplication.baseUrl + "/member/mem_point");
        ClientHelpers.addTokenHeader(this.app, 1, new StringBuilder("Bearer "), requestBuilder, "Authorization");
        Request request = FormHelpers.postWithToken(this.app, 2, requestBuilder, "refresh_token", body);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.MINUTES;
        OkHttpClient client = ClientHelpers.buildClient(clientBuilder, unit, unit, clientBuilder);
        // The call runs on an OkHttp worker thread, and ChargeCallback gets this screen to act on
        // the reply.
        client.newCall(request).enqueue(new ChargeCallback(this));
    }

    public final class JsBridge {
        /** Called by the page when the card payment has ended. */
        @JavascriptInterface
        public void setPayment() {
            // Bridge calls arrive off the main thread, so the request is posted through handler.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Every setPayment call starts another balance request.
                    requestPoint();
                }
            });
        }
    }
}
