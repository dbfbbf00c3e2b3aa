/*
 * Click handler for a close button; it ends the WindowExtAds activity by calling its finish()
 * method.
 */
package app.listener;

import android.view.View;

import com.zaldeto.MoonlitNight.WindowExtAds;

public final class WindowExtCloseListener implements View.OnClickListener {
    private final WindowExtAds window;

    public WindowExtCloseListener(WindowExtAds window) {
        this.window = window;
    }

    @Override
    public final void onClick(View v) {
        this.window.finish();
    }
}
