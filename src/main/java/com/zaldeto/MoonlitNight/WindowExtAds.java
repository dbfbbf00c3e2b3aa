/*
 * Dimmed, portrait-only window from the window_ext_ads layout whose one control is a close button
 * bound to WindowExtCloseListener, which is given this activity. A touch outside also closes it.
 * With no device id every activity in the task is finished and Intro is started, leaving the
 * button unbound.
 */
package com.zaldeto.MoonlitNight;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import app.listener.WindowExtCloseListener;

public class WindowExtAds extends Activity {
    public ImageView closeButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.7f;
        getWindow().setAttributes(lpWindow);

        setContentView(R.layout.window_ext_ads);

        // true lets a tap outside the window finish the activity, a second way out besides the
        // close button.
        setFinishOnTouchOutside(true);

        closeButton = findViewById(R.id.close_btn);

        if (MyApplication.deviceId.equals("")) {
            finishAffinity();
            Intent in = new Intent(getApplicationContext(), Intro.class);
            startActivity(in);
        } else {
            closeButton.setOnClickListener(new WindowExtCloseListener(this));
        }
    }

    @Override
    public final void setRequestedOrientation(final int requestedOrientation) {
        super.setRequestedOrientation(requestedOrientation);
    }
}
