/*
 * Opens the Clipboard screen from WindowMsgSend for a result. WindowMsgSend's result handling
 * receives request code 3942 to tell this reply apart from others.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import com.zaldeto.MoonlitNight.Clipboard;
import com.zaldeto.MoonlitNight.WindowMsgSend;

public final class ClipboardClickListener implements View.OnClickListener {
    public final WindowMsgSend windowMsgSend;

    public ClipboardClickListener(WindowMsgSend windowMsgSend2) {
        this.windowMsgSend = windowMsgSend2;
    }

    public final void onClick(View view) {
        this.windowMsgSend.startActivityForResult(new Intent(WindowMsgSend.instance, Clipboard.class), 3942);
    }
}
