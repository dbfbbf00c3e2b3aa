/*
 * Forwards a click on any view to the holder's msgSendButton, so that view runs the same handler
 * as the send button.
 */
package app.listener;

import android.view.View;

public final class ClickRelayListener implements View.OnClickListener {

    private final PushListTab.PushAdapter.PushViewHolder target;

    public ClickRelayListener(PushListTab.PushAdapter.PushViewHolder target) {
        this.target = target;
    }

    public final void onClick(View v) {
        this.target.msgSendButton.performClick();
    }
}
