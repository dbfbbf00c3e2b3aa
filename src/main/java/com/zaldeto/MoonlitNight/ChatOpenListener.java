/*
 * Opens the Chat activity for the room bound to a list row, passing the room's uid as the link_uid
 * extra. The adapter supplies the context used to start it.
 */
package com.zaldeto.MoonlitNight;

import android.content.Intent;
import android.view.View;

import model.ChatItem;

public final class ChatOpenListener implements View.OnClickListener {
    public final ChatListTab.ChatRoomAdapter adapter;
    public final ChatItem room;

    public ChatOpenListener(ChatListTab.ChatRoomAdapter adapter, ChatItem room) {
        this.adapter = adapter;
        this.room = room;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(adapter.context, Chat.class);
        intent.putExtra("link_uid", room.roomUid);
        adapter.context.startActivity(intent);
    }
}
