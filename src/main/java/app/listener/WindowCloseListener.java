/*
 * Closes the held WindowMsgSend window by calling finish() on it whenever the attached view is
 * clicked.
 */
package app.listener;

import android.view.View;

import com.zaldeto.MoonlitNight.WindowMsgSend;

public final class WindowCloseListener implements View.OnClickListener {
    public final WindowMsgSend window;

    public WindowCloseListener(WindowMsgSend window) {
        this.window = window;
    }

    @Override
    public final void onClick(View v) {
        window.finish();
    }

}
