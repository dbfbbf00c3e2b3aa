/*
 * Handles an incoming chat message push in three steps. If the open chat screen is for the
 * payload's "cr_uid" room, the message is appended to its list, the adapter is refreshed and the
 * view scrolls to the bottom. Next, the matching room in the main chat list has its unread count
 * reset to "0" and its last message and time updated. Last, the room and member ids are posted as
 * a form to the chat update endpoint, and the reply is ignored.
 */
package com.zaldeto.MoonlitNight;

import androidx.appcompat.view.menu.FormHelpers;
import androidx.fragment.app.ClientHelpers;
import androidx.fragment.app.RequestHelpers;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import callback.IgnoreReplyCallback;
import model.ChatMessage;

public final class ChatPushHandler implements Runnable {

    public final MyFirebaseMessagingService service;

    public final JSONObject payload;

    /**
     * Kept apart from payload; only the image URL is read from it.
     */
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
        // A closed chat screen or a different room skips the append, but the list update and
        // server call below still run.
        if (chat != null && chat.targetUid.equals(roomUid)) {
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.sending = 0;
            chatMessage.type = 1;
            chatMessage.date = MyFirebaseMessagingService.getStringOrEmpty(message, "reg_date");
            chatMessage.time = MyFirebaseMessagingService.getStringOrEmpty(message, "reg_time");
            MyFirebaseMessagingService.getStringOrEmpty(message, "reg_mem_uid");
            chatMessage.chat_type = MyFirebaseMessagingService.getStringOrEmpty(message, "chat_type");
            chatMessage.contents = MyFirebaseMessagingService.getStringOrEmpty(message, "chat_contents");
            chatMessage.lat = MyFirebaseMessagingService.getStringOrEmpty(message, "chat_lat");
            chatMessage.lng = MyFirebaseMessagingService.getStringOrEmpty(message, "chat_lng");
            chatMessage.read = MyFirebaseMessagingService.getStringOrEmpty(message, "chat_read");
            // The image URL comes from data with an empty-string default, while every other field
            // comes from payload.
            chatMessage.image_url = this.data.optString("img_url", "");
            Chat.instance.messages.add(chatMessage);
            Chat.instance.messageAdapter.notifyDataSetChanged();
            Chat.instance.scrollToBottom();
        }
        MainActivity mainActivity = MainActivity.instance;
        if (mainActivity != null && mainActivity.chatListTab != null) {
            for (int i = 0; i < MainActivity.instance.chatListTab.chatRooms.size(); i++) {
                if (roomUid.equals(MainActivity.instance.chatListTab.chatRooms.get(i).roomUid)) {
                    // Reset to "0" here, unlike the count handler, which adds one; the read update
                    // for this room is then sent to the server below.
                    MainActivity.instance.chatListTab.chatRooms.get(i).readCount = "0";
                    MainActivity.instance.chatListTab.chatRooms.get(i).lastMessage = MyFirebaseMessagingService.getStringOrEmpty(message, "chat_contents");
                    MainActivity.instance.chatListTab.chatRooms.get(i).lastDate = MyFirebaseMessagingService.getStringOrEmpty(message, "reg_date") + " " + MyFirebaseMessagingService.getStringOrEmpty(message, "reg_time");
                    MainActivity.instance.chatListTab.adapter.notifyDataSetChanged();
                    // break rather than return, so the read update below is still sent after a
                    // match.
                    break;
                }
            }
        }
        // 읽음 상태를 서버에 갱신
        String updateRoomUid = MyFirebaseMessagingService.getStringOrEmpty(message, "cr_uid");
        String roomMemberUid = MyFirebaseMessagingService.getStringOrEmpty(message, "cr_mem_uid");
        // Common fields come first (device id, postman flag, app version and OS type), then the
        // room id and the room member id.
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.addFormDataPart("device_id", MyApplication.deviceId);
        bodyBuilder.addFormDataPart("is_postman", MyApplication.isPostman);
        bodyBuilder.addFormDataPart("app_version", "1.5");
        bodyBuilder.addFormDataPart("os_type", "aos");
        bodyBuilder.setType(MultipartBody.FORM);
        bodyBuilder.addFormDataPart("cr_uid", updateRoomUid);
        bodyBuilder.addFormDataPart("cr_mem_uid", roomMemberUid);
        bodyBuilder.build();
        MultipartBody body = bodyBuilder.build();
        // The request targets baseUrl plus "/chat/chat_update". The helpers receive the app, a
        // "Bearer " prefix, and the header names Authorization and refresh_token before the form
        // body is attached.
        Request.Builder requestBuilder = RequestHelpers.requestTo(MyApplication.baseUrl + "/chat/chat_update");
        StringBuilder authorization = new StringBuilder("Bearer ");
        ClientHelpers.addTokenHeader(myFirebaseMessagingService.app, 1, authorization, requestBuilder, "Authorization");
        Request request = FormHelpers.postWithToken(myFirebaseMessagingService.app, 2, requestBuilder, "refresh_token", body);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.MINUTES;
        OkHttpClient client = ClientHelpers.buildClient(clientBuilder, unit, unit, clientBuilder);
        // The call is queued asynchronously and IgnoreReplyCallback receives the outcome, so
        // nothing here waits for or reads the reply.
        client.newCall(request).enqueue(new IgnoreReplyCallback());
    }
}
