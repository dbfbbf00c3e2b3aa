/*
 * Hosts the identity check page in a full-screen web view and forwards its result to sign-up.
 * onCreate copies the three start extras into fields, then enables script, DOM storage, a tagged
 * user agent and the bridge object before loading the page. When the page calls setCerti, the
 * bridge reads those fields on the main thread to build the next screen.
 */
package com.zaldeto.MoonlitNight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Sign-up identity check: shows the certification page (config certi_link). The page returns the
 * verified mobile number through the script bridge, and the sign-up form opens: SignUpType1 for
 * mem_is_client "Y", SignUpType2 otherwise, with the extras this screen was started with.
 */
public class WebViewAuth extends Activity {
    public static WebViewAuth instance;

    public WebView webView;
    public Handler handler;

    public String signType = "";
    public String kakaoId = "";
    public String memIsClient = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and screen recording of this window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        instance = this;
        // Handler() binds to the looper of the thread that creates it, here the main thread, so
        // bridge posts run there.
        handler = new Handler();

        Intent intent = getIntent();
        signType = intent.getStringExtra("sign_type");
        kakaoId = intent.getStringExtra("kakao_id");
        memIsClient = intent.getStringExtra("mem_is_client");

        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // " APP_Android" is appended to the default agent string.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " APP_Android");
        // The page reaches the bridge under the name devsp3227.
        webView.addJavascriptInterface(new JsBridge(), "devsp3227");
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(MyApplication.certiLink);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // The web view is destroyed only when the screen is finishing, not when it is merely
        // hidden.
        if (isFinishing() && webView != null) {
            webView.destroy();
        }
    }

    public final class JsBridge {
        /**
         * Called by the certification page with the verified mobile number. Bridge calls arrive on
         * a background thread, so the screen change is posted to the UI thread.
         */
        @JavascriptInterface
        public void setCerti(final String mobile) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // "Y".equals is also false when the extra was missing and memIsClient is null,
                    // so that case opens SignUpType2.
                    Intent intent = new Intent(instance, "Y".equals(memIsClient) ? SignUpType1.class : SignUpType2.class);
                    intent.putExtra("sign_type", signType);
                    intent.putExtra("kakao_id", kakaoId);
                    intent.putExtra("mem_is_client", memIsClient);
                    intent.putExtra("mobile", mobile);
                    startActivity(intent);
                    // Finishing removes this screen, so pressing back in the form does not return
                    // to the check.
                    finish();
                }
            });
        }
    }
}
