/*
 * Handles a chat-count push by finding the room in the main screen's chat list whose roomUid
 * matches the payload's "cr_uid". That room's unread count goes up by one, its message text and
 * "reg_date reg_time" are copied in, and the list is refreshed. Nothing happens when the main
 * screen or its chat tab is absent, or when no room matches.
 */
package com.zaldeto.MoonlitNight;

import org.json.JSONObject;

public final class ChatCountPushHandler implements Runnable {

    public final MyFirebaseMessagingService service;

    public final JSONObject payload;

    public ChatCountPushHandler(MyFirebaseMessagingService myFirebaseMessagingService, JSONObject payload) {
        this.service = myFirebaseMessagingService;
        this.payload = payload;
    }

    @Override
    public final void run() {
        this.service.getClass();
        JSONObject message = this.payload;
        String roomUid = MyFirebaseMessagingService.getStringOrEmpty(message, "cr_uid");
        MainActivity mainActivity = MainActivity.instance;
        if (mainActivity != null && mainActivity.chatListTab != null) {
            for (int i = 0; i < MainActivity.instance.chatListTab.chatRooms.size(); i++) {
                if (roomUid.equals(MainActivity.instance.chatListTab.chatRooms.get(i).roomUid)) {
                    // readCount is kept as a string, so it is parsed and rewritten, e.g. "3"
                    // becomes "4". Integer.parseInt throws if the value is not a decimal integer.
                    MainActivity.instance.chatListTab.chatRooms.get(i).readCount = String.valueOf(Integer.parseInt(MainActivity.instance.chatListTab.chatRooms.get(i).readCount) + 1);
                    MainActivity.instance.chatListTab.chatRooms.get(i).lastMessage = MyFirebaseMessagingService.getStringOrEmpty(message, "chat_contents");
                    MainActivity.instance.chatListTab.chatRooms.get(i).lastDate = MyFirebaseMessagingService.getStringOrEmpty(message, "reg_date") + " " + MyFirebaseMessagingService.getStringOrEmpty(message, "reg_time");
                    MainActivity.instance.chatListTab.adapter.notifyDataSetChanged();
                    // Only the first matching room is updated.
                    return;
                }
            }
        }
    }
}
