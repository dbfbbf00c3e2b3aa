/*
 * Handles the cancel button of the swipe-delete dialog. Notifying that the swiped row changed
 * makes RecyclerView rebind it, which brings the swiped-away row back, and then the dialog closes.
 */
package com.zaldeto.MoonlitNight;

import android.content.DialogInterface;

public final class DeleteCancelListener implements DialogInterface.OnClickListener {
    public final ChatListTab.SwipeCallback swipeCallback;
    public final int position;

    public DeleteCancelListener(ChatListTab.SwipeCallback swipeCallback, int position) {
        this.swipeCallback = swipeCallback;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        swipeCallback.tab.adapter.notifyItemChanged(position);
        dialog.dismiss();
    }
}
