/*
 * Handles the confirm button of the swipe-delete dialog. The room uid is read before the entry is
 * removed, because removing it shifts later entries. The row is then dropped from the shared list
 * and the adapter, and a type 2 request deletes the room on the server using targetUid.
 */
package com.zaldeto.MoonlitNight;

import android.content.DialogInterface;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final ChatListTab.SwipeCallback swipeCallback;
    public final int position;

    public DeleteConfirmListener(ChatListTab.SwipeCallback swipeCallback, int position) {
        this.swipeCallback = swipeCallback;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        swipeCallback.tab.targetUid = swipeCallback.tab.chatRooms.get(position).roomUid;
        swipeCallback.tab.chatRooms.remove(position);
        swipeCallback.tab.adapter.notifyItemRangeRemoved(position, 1);
        swipeCallback.tab.requestType = 2;
        swipeCallback.tab.requestChats(2);
        dialog.dismiss();
    }
}
