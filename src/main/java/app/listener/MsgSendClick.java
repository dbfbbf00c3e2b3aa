/*
 * Click handler for the send button of WindowMsgSend. If the first-message field is blank it shows
 * a toast asking for one; otherwise it sets the window's mode to 2 and sends request 2.
 */
package app.listener;

import android.view.View;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.WindowMsgSend;

import androidx.appcompat.view.menu.FormHelpers;

public final class MsgSendClick implements View.OnClickListener {
    public final WindowMsgSend window;

    public MsgSendClick(WindowMsgSend window) {
        this.window = window;
    }

    @Override
    public final void onClick(View v) {
        // True when the text without spaces is empty
        if (FormHelpers.replacedTextEquals(window.firstMentEdit, " ", "", "")) {
            Toast.makeText(WindowMsgSend.instance, "첫마디를 입력해주세요.", Toast.LENGTH_SHORT).show();
            return;
        }
        window.mode = 2;
        window.sendRequest(2);
    }
}
