package com.zaldeto.MoonlitNight;

import androidx.appcompat.view.menu.r_2;
import androidx.fragment.app.v0_2;
import androidx.fragment.app.w0;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import callback.ThemeColors;
import model.ChatMessage;

/**
 * Handles a chat push. It appends the message to the open chat for that room, updates the room's
 * list entry, then reports the room as read to the server.
 */
public final class ChatPushHandler implements Runnable {

    public final MyFirebaseMessagingService service;

    public final JSONObject payload;

    public final JSONObject data;

    public ChatPushHandler(MyFirebaseMessagingService myFirebaseMessagingService, JSONObject payload, JSONObject data) {
        this.service = myFirebaseMessagingService;
        this.payload = payload;
        this.data = data;
    }

    @Override
    public final void run() {
        MyFirebaseMessagingService myFirebaseMessagingService = this.service;
        myFirebaseMessagingService.getClass();
        JSONObject message = this.payload;
        String roomUid = MyFirebaseMessagingService.getStringOrEmpty(message, "cr_uid");
        Chat chat = Chat.instance;
        // The message is added only when a chat screen is open for this same room (targetUid
        // equals cr_uid). Every pushed message gets ownerType 0 and viewType 1.
        if (chat != null && chat.targetUid.equals(roomUid)) {
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.ownerType = 0;
            chatMessage.viewType = 1;
            chatMessage.regDate = MyFirebaseMessagingService.getStringOrEmpty(message, "reg_date");
            chatMessage.regTime = MyFirebaseMessagingService.getStringOrEmpty(message, "reg_time");
            MyFirebaseMessagingService.getStringOrEmpty(message, "reg_mem_uid");
            chatMessage.chatType = MyFirebaseMessagingService.getStringOrEmpty(message, "chat_type");
            chatMessage.chatContents = MyFirebaseMessagingService.getStringOrEmpty(message, "chat_contents");
            chatMessage.chatLat = MyFirebaseMessagingService.getStringOrEmpty(message, "chat_lat");
            chatMessage.chatLng = MyFirebaseMessagingService.getStringOrEmpty(message, "chat_lng");
            chatMessage.chatRead = MyFirebaseMessagingService.getStringOrEmpty(message, "chat_read");
            chatMessage.imgUrl = this.data.optString("img_url", "");
            Chat.instance.messages.add(chatMessage);
            Chat.instance.messageAdapter.d();
            Chat.instance.scrollToBottom();
        }
        MainActivity mainActivity = MainActivity.instance;
        // Only the first room with a matching cr_uid is updated. Its unread count is reset to "0"
        // and its last date becomes reg_date + " " + reg_time.
        if (mainActivity != null && mainActivity.fifthTab != null) {
            for (int i = 0; i < MainActivity.instance.fifthTab.roomList.size(); i++) {
                if (roomUid.equals(MainActivity.instance.fifthTab.roomList.get(i).roomUid)) {
                    MainActivity.instance.fifthTab.roomList.get(i).unreadCount = "0";
                    MainActivity.instance.fifthTab.roomList.get(i).lastMessage = MyFirebaseMessagingService.getStringOrEmpty(message, "chat_contents");
                    MainActivity.instance.fifthTab.roomList.get(i).lastDate = MyFirebaseMessagingService.getStringOrEmpty(message, "reg_date") + " " + MyFirebaseMessagingService.getStringOrEmpty(message, "reg_time");
                    MainActivity.instance.fifthTab.roomAdapter.d();
                    break;
                }
            }
        }
        // 읽음 상태를 서버에 갱신
        String updateRoomUid = MyFirebaseMessagingService.getStringOrEmpty(message, "cr_uid");
        String roomMemberUid = MyFirebaseMessagingService.getStringOrEmpty(message, "cr_mem_uid");
        y9.t_2.a_2 bodyBuilder = new y9.t_2.a_2();
        bodyBuilder.a("device_id", MyApplication.deviceId);
        bodyBuilder.a("is_postman", MyApplication.flagYes);
        bodyBuilder.a("app_version", "1.5");
        bodyBuilder.a("os_type", "aos");
        bodyBuilder.d(y9.t_2.g);
        bodyBuilder.a("cr_uid", updateRoomUid);
        bodyBuilder.a("cr_mem_uid", roomMemberUid);
        bodyBuilder.c();
        y9.t_2 body = bodyBuilder.c();
        y9.w_2.a_2 requestBuilder = w0.i(MyApplication.baseUrl + "/chat/chat_update");
        StringBuilder authorization = new StringBuilder("Bearer ");
        v0_2.f(myFirebaseMessagingService.tokenStore, 1, authorization, requestBuilder, "Authorization");
        y9.w_2 request = r_2.g(myFirebaseMessagingService.tokenStore, 2, requestBuilder, "refresh_token", body);
        y9.u_2.a_2 clientBuilder = new y9.u_2.a_2();
        TimeUnit unit = TimeUnit.MINUTES;
        y9.u_2 client = v0_2.e(clientBuilder, unit, unit, clientBuilder);
        new ca.d_2(client, request, false).M(new ThemeColors());
    }
}
