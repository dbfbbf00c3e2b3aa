/*
 * Closes the WindowFindTab1 activity it was given when the bound view is clicked, and does nothing
 * else.
 */
package app.listener;

import android.view.View;

import com.zaldeto.MoonlitNight.WindowFindTab1;

public final class WindowFindCloseListener implements View.OnClickListener {

    public final WindowFindTab1 window;

    public WindowFindCloseListener(WindowFindTab1 window) {
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.finish();
    }
}
