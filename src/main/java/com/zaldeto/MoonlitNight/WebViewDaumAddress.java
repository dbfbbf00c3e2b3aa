/*
 * Hosts an address search web page in a WebView and hands the picked address back to the caller.
 * Page script calls the JsBridge registered as "devsp3227". openAlert shows a native dialog.
 * setAddress puts zonecode, postcode, roadAddress, jibunAddress, lnt and lot into the result
 * intent, sets RESULT_OK and finishes. With no device id the app restarts at Intro, and webView
 * and handler stay null.
 */
package com.zaldeto.MoonlitNight;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.view.menu.FormHelpers;

import activity.BaseActivity;

public class WebViewDaumAddress extends BaseActivity {
    /**
     * Created on the UI thread in onCreate, so runnables posted to it from bridge calls run on the
     * main thread.
     */
    public Handler handler;
    public WebView webView;

    /**
     * Set in onCreate; openAlert uses it as the dialog's context.
     */
    public static WebViewDaumAddress instance;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.daum_addres);
        // FLAG_SECURE keeps this window out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        MyApplication app = (MyApplication) getApplication();

        instance = this;

        // 기기 ID 가 없으면 인트로 화면부터 다시 시작
        if (MyApplication.deviceId.equals("")) {
            finishAffinity();
            Intent in = new Intent(getApplicationContext(), Intro.class);
            startActivity(in);
        } else {
            webView = findViewById(R.id.daum_webview);

            // 소프트웨어 방식 렌더링 사용
            webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);

            // Script must be on or the page can't call the bridge at all.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            
            /* 자바스크립트 window.open 허용 */
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            /* User-Agent 에 APP_Android 추가 */
            final String userAgent = webView.getSettings().getUserAgentString();
            // The marker is appended to the stock user agent rather than replacing it, so the page
            // sees the normal string plus " APP_Android".
            webView.getSettings().setUserAgentString(userAgent + " APP_Android");

            // Each @JavascriptInterface method of JsBridge becomes callable from page script, such
            // as devsp3227.setAddress(...).
            webView.addJavascriptInterface(new JsBridge(), "devsp3227");

            webView.setWebChromeClient(new WebChromeClient());

            webView.loadUrl(MyApplication.addressLink);

            // 핸들 매시지
            handler = new Handler();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();

        // The WebView is destroyed only when the activity is really finishing, so a stop from
        // going to the background keeps the page loaded. The null check covers the Intro branch.
        if (isFinishing() && webView != null) {
            // WebView 객체 해제
            webView.destroy();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // A later screen may already have replaced the static reference; only this one is cleared.
        if (instance == this) {
            instance = null;
        }
    }

    public final class JsBridge {
        /**
         * Bridge methods are called on a WebView background thread, which is why both hand their
         * work to the main thread.
         */
        @JavascriptInterface
        public void openAlert(final String message) {
            // The dialog is built and shown on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The builder passes through FormHelpers.describe with the "openAlert" label
                    // and the page's message before a confirm button that only dismisses is added.
                    FormHelpers.describe(new AlertDialog.Builder(WebViewDaumAddress.instance, R.style.AlertDialogCustom),
                            "openAlert", message, false)
                            .setPositiveButton("확인", new DismissClickListener())
                            .show();
                }
            });
        }

        @JavascriptInterface
        public void setAddress(final String zonecode, final String postcode, final String roadAddress, final String jibunAddress, final String lnt, final String lot) {
            // Posting through handler runs setResult and finish on the main thread. The six
            // strings are passed on unchanged under their own names.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.putExtra("zonecode", zonecode);
                    intent.putExtra("postcode", postcode);
                    intent.putExtra("roadAddress", roadAddress);
                    intent.putExtra("jibunAddress", jibunAddress);
                    intent.putExtra("lnt", lnt);
                    intent.putExtra("lot", lot);

                    // setResult comes before finish, so the caller gets RESULT_OK with these
                    // extras in onActivityResult.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }
}
