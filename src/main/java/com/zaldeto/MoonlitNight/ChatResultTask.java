/*
 * Runs one server reply on the chat screen. It dismisses the loading dialog, checks the result
 * field, unpacks data (decrypted unless is_enc says otherwise), and records the chat partner's
 * profile the first time it appears. It then updates the screen according to chatMode: appending a
 * page of messages, marking pending sent messages as done and syncing the chat list room, closing
 * a deleted room, or confirming a block. An exception anywhere is printed and the dialog is
 * dismissed again.
 */
package com.zaldeto.MoonlitNight;

import android.widget.Toast;

import model.ChatMessage;
import model.MemberInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import util.Ordinals;

/**
 * Applies one server response to the Chat screen. The branch comes from
 * Ordinals.ordinal(instance.chatMode).
 */
public final class ChatResultTask implements Runnable {

    private final Chat chat;
    /**
     * Raw response body, parsed once at the start of run.
     */
    private final String json;

    public ChatResultTask(Chat chat, String json) {
        this.chat = chat;
        this.json = json;
    }

    @Override
    public final void run() {
        // The reply's own screen: a leave has already closed it and cleared Chat.instance.
        Chat instance = this.chat;
        try {
            // Dismissed first, so the dialog closes on every path, including the early returns for
            // a missing or failed result.
            instance.loadingDialog.dismiss();
            JSONObject response = new JSONObject(this.json);
            if (!response.has("result")) {
                Chat activity = instance;
                Toast.makeText(activity, "ERR Not result", Toast.LENGTH_SHORT).show();
                return;
            }
            String resultText = response.getString("result");
            if (!resultText.equals("OK")) {
                MyApplication app = instance.app;
                // handleAuthError gets the first chance at a non-OK result. The err_msg text, or
                // the default unstable-connection message, is toasted only when handleAuthError
                // returns false.
                if (!app.handleAuthError(instance, resultText, response.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요.")))
                {
                    Chat activity = instance;
                    String errMsg = response.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요.");
                    Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            JSONObject data = null;
            if (response.has("data")) {
                // A missing is_enc defaults to "Y", so data is decrypted unless the server sends
                // another value. Any other value reads data as a plain JSON object.
                String isEnc = response.optString("is_enc", "Y");
                if (isEnc.equals("Y")) {
                    String encrypted = response.optString("data", "");
                    JSONObject decrypted = MyApplication.decryptToJson(encrypted);
                    data = decrypted;
                }
                else {
                    data = response.getJSONObject("data");
                }

            }
            // targetProfile is filled only from the first response that carries target_info. Later
            // responses never overwrite it, and updateHeader and setListeners run once.
            // A reply without data (a delete, a block, a sent text) goes straight to its branch.
            if (data != null && data.has("target_info") && instance.targetProfile == null) {
                JSONObject targetInfo = data.getJSONObject("target_info");
                instance.targetProfile = new MemberInfo();
                instance.targetProfile.memUid = targetInfo.optString("mem_uid", "");
                instance.targetProfile.showName = targetInfo.optString("show_name", "");
                instance.targetProfile.memName = targetInfo.optString("mem_name", "");
                instance.targetProfile.memNickname = targetInfo.optString("mem_nickname", "");
                instance.targetProfile.showAge = targetInfo.optString("show_age", "");
                instance.targetProfile.memAge = targetInfo.optString("mem_age", "");
                instance.targetProfile.memSex = targetInfo.optString("mem_sex", "");
                instance.targetProfile.memProfile = targetInfo.optString("mem_profile", "");
                instance.targetProfile.distance = targetInfo.optString("distance", "");
                instance.targetProfile.memIsClient = targetInfo.optString("mem_is_client", "");
                instance.targetProfile.advUid = targetInfo.optString("adv_uid", "");
                instance.targetProfile.advUse = targetInfo.optString("adv_use", "");
                instance.updateHeader();
                instance.setListeners();
            }
            // Branch 0 loads messages, 1 confirms sent messages, 2 handles a deletion and 3 a
            // block. Any other ordinal ends the run with nothing more done.
            int b = Ordinals.ordinal(instance.chatMode);
            if (b != 0) {
                if (b != 1) {
                    if (b != 2) {
                        if (b != 3) {
                            return;
                        }
                        Chat activity = instance;
                        Toast.makeText(activity, "차단 되었습니다.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Branch 2 means the chat was deleted. chatListTab reloads when it exists, then
                    // this screen finishes.
                    Chat activity = instance;
                    Toast.makeText(activity, "삭제되었습니다.", Toast.LENGTH_SHORT).show();
                    if (MainActivity.instance != null && MainActivity.instance.chatListTab != null) {
                        MainActivity.instance.chatListTab.reload();
                    }
                    instance.finish();
                    return;
                }
                // Branch 1: each message still flagged sending == 1 is marked done. An image
                // message also takes its final URL from the chat_image field of data.
                for (int i = 0; i < instance.messages.size(); i++) {
                    if (instance.messages.get(i).sending == 1) {
                        instance.messages.get(i).sending = 0;
                        if (instance.messages.get(i).chat_type.equals("img")) {
                            instance.messages.get(i).image_url = data.optString("chat_image", "");
                        }
                    }
                }
                instance.messageAdapter.notifyDataSetChanged();
                // Only the first room whose roomUid equals targetUid is updated. Its unread count
                // is set to "0", and the newest message's contents and "date time" become its
                // preview. This reads the last element of messages, so the list must be non-empty
                // at this point.
                if (MainActivity.instance != null && MainActivity.instance.chatListTab != null) {
                    for (int roomIndex = 0; roomIndex < MainActivity.instance.chatListTab.chatRooms.size(); roomIndex++) {
                        if (instance.targetUid.equals(MainActivity.instance.chatListTab.chatRooms.get(roomIndex).roomUid)) {
                            MainActivity.instance.chatListTab.chatRooms.get(roomIndex).readCount = "0";
                            MainActivity.instance.chatListTab.chatRooms.get(roomIndex).lastMessage = instance.messages.get(instance.messages.size() - 1).contents;
                            MainActivity.instance.chatListTab.chatRooms.get(roomIndex).lastDate = instance.messages.get(instance.messages.size() - 1).date + " " + instance.messages.get(instance.messages.size() - 1).time;
                            MainActivity.instance.chatListTab.adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                    return;
                }
                return;
            }
            // Branch 0: each row of data.list becomes a ChatMessage appended to messages, in the
            // server's order.
            JSONArray rows = data.getJSONArray("list");
            if (rows.length() > 0) {
                int index = 0;
                while (index < rows.length()) {
                    JSONObject row = rows.getJSONObject(index);
                    ChatMessage chatMessage = new ChatMessage();
                    String regDate = row.optString("reg_date", "0000-00-00");
                    String regTime = row.optString("reg_time", "00:00:00");
                    try {
                        String dateTime = regDate + " " + regTime;
                        // A date separator is added before any row whose date differs from
                        // lastDate. Missing fields default to "0000-00-00" and "00:00:00" for this
                        // check only. A failure in the check is swallowed, so the row is still
                        // added.
                        if (!MyApplication.isSameDay(instance.lastDate, dateTime)) {
                            instance.addDateSeparator(dateTime);
                        }
                    } catch (Exception e) {
                        e.fillInStackTrace();
                    }
                    // type 2 marks the logged-in member's own messages and type 1 marks everyone
                    // else's, which lets the adapter place them on different sides.
                    if (row.optString("reg_mem_uid").equals(MyApplication.memberInfo.memUid)) {
                        chatMessage.type = 2;
                    }
                    else {
                        chatMessage.type = 1;
                    }
                    row.optString("chat_uid", "");
                    chatMessage.date = row.optString("reg_date", "");
                    chatMessage.time = row.optString("reg_time", "");
                    row.optString("reg_mem_uid", "");
                    row.optString("chatrooms_uid", "");
                    chatMessage.contents = row.optString("chat_contents", "");
                    chatMessage.read = row.optString("chat_read", "");
                    row.optString("position", "");
                    chatMessage.lat = row.optString("chat_lat", "");
                    chatMessage.lng = row.optString("chat_lng", "");
                    chatMessage.image_url = row.optString("chat_image", "");
                    chatMessage.chat_type = row.optString("chat_type", "");
                    instance.messages.add(chatMessage);
                    index++;
                }
                // The adapter is attached on the first load. Later loads call messageAdapter.notifyDataSetChanged()
                // instead.
                if (instance.messageList.getAdapter() == null) {
                    instance.messageList.setAdapter(instance.messageAdapter);
                }
                else {
                    instance.messageAdapter.notifyDataSetChanged();
                }
                // Runs only when the page had rows, so an empty page leaves both the list and its
                // scroll position unchanged.
                instance.scrollToBottom();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parse error, a missing list or any other exception in the branches ends here,
            // after the stack trace is printed.
            instance.loadingDialog.dismiss();
        }
    }
}
