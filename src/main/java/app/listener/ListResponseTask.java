/*
 * Runnable that handles a chat-room list reply on the UI thread. It closes the progress dialog and
 * checks "result". On "OK" it branches on the tab's request type: list mode updates paging,
 * appends a ChatItem per row to chatRooms, refreshes the list, and swaps the list or empty view.
 * Delete mode only shows a toast. Errors go through handleAuthError or a toast.
 */
package app.listener;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.ChatListTab;
import com.zaldeto.MoonlitNight.MyApplication;

import model.ChatItem;

import org.json.JSONArray;
import org.json.JSONObject;

import util.Ordinals;

/**
 * 채팅방 목록 응답을 처리해 목록에 추가하고 화면을 갱신한다.
 */
public final class ListResponseTask implements Runnable {

    /** 상위 탭. 목록 누적, 페이지 정보, 목록/빈 화면 전환에 사용. */
    public final ChatListTab chatListTab;

    /** 응답 JSON 문자열. */
    public final String response;

    public ListResponseTask(ChatListTab chatListTab, String response) {
        this.chatListTab = chatListTab;
        this.response = response;
    }

    /**
     * result 확인 후 data(암호화 시 복호화)에서 page_info 와 list 를 읽는다.
     * 예외 발생 시 진행 다이얼로그를 닫는다.
     */
    @Override
    public final void run() {
        ChatListTab chatListTab = this.chatListTab;
        try {
            // The dialog is closed before parsing, so it goes away even if the JSON is malformed.
            chatListTab.progressDialog.dismiss();
            JSONObject json = new JSONObject(this.response);
            if (json.has("result")) {
                String result = json.getString("result");
                if (result.equals("OK")) {
                    // data is decrypted through MyApplication.decryptToJson when is_enc is "Y" or
                    // absent, and read directly as an object otherwise. With no "data" key the
                    // value is null.
                    JSONObject dataObject = json.has("data") ? (json.optString("is_enc", "Y").equals("Y") ? MyApplication.decryptToJson(json.optString("data", "")) : json.getJSONObject("data")) : null;
                    // Mode 0 parses the list, mode 1 only confirms a delete, and any other value
                    // ends without further UI changes.
                    int mode = Ordinals.ordinal(chatListTab.requestType);
                    if (mode != 0) {
                        if (mode != 1) {
                            return;
                        }
                        chatListTab.app.getClass();
                        Toast.makeText(chatListTab.context, "삭제되었습니다.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JSONArray list;
                    // Without page_info, nowPage and totalPage keep their previous values, which
                    // the page calculation below still reads.
                    if (dataObject.has("page_info")) {
                        JSONObject pageInfo = dataObject.getJSONObject("page_info");
                        chatListTab.paging.getClass();
                        pageInfo.optString("total_cnt", "");
                        // Both page fields default to "1" when the keys are missing.
                        chatListTab.paging.nowPage = pageInfo.optString("now_page", "1");
                        chatListTab.paging.totalPage = pageInfo.optString("total_page", "1");
                        chatListTab.paging.getClass();
                        pageInfo.optString("page_size", "10");
                    }
                    list = dataObject.getJSONArray("list");
                    if (list.length() > 0) {
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject row = list.getJSONObject(i);
                            // Only some row fields are kept on the ChatItem. read_cnt defaults to
                            // "0", while the others default to an empty string.
                            ChatItem room = new ChatItem();
                            row.optString("mem_uid", "");
                            row.optString("mem_type", "");
                            row.optString("mem_is_client", "");
                            row.optString("show_name", "");
                            row.optString("mem_name", "");
                            room.nickname = row.optString("mem_nickname", "");
                            room.gender = row.optString("mem_sex", "");
                            room.showAge = row.optString("show_age", "");
                            room.age = row.optString("mem_age", "");
                            row.optString("apn_flag", "");
                            row.optString("last_login_date", "");
                            row.optString("mem_status", "");
                            room.profileImageUrl = row.optString("mem_profile", "");
                            room.roomUid = row.optString("cr_uid", "");
                            row.optString("reg_date", "");
                            row.optString("reg_time", "");
                            row.optString("reg_mem_uid", "");
                            row.optString("cr_mem_uid", "");
                            row.optString("cr_del", "");
                            room.lastDate = row.optString("cr_update_datetime", "");
                            row.optString("sender", "");
                            row.optString("distance", "");
                            room.readCount = row.optString("read_cnt", "0");
                            room.lastMessage = row.optString("last_chat_text", "");
                            row.optString("text", "");
                            // Rooms are appended, not replaced, so successive pages accumulate in
                            // chatRooms.
                            chatListTab.chatRooms.add(room);
                        }
                        // setupList runs once after the whole page is added, and only when the
                        // page has rows.
                        chatListTab.setupList();
                    }
                    // nowPage must parse as an integer. For example, "3" gives currentPage 3. A
                    // non-numeric value throws and goes to the catch.
                    chatListTab.paging.currentPage = Integer.parseInt(chatListTab.paging.nowPage);
                    int currentPage = chatListTab.paging.currentPage;
                    View emptyView = chatListTab.emptyText;
                    View listView = chatListTab.listView;
                    // 첫 페이지가 비어 있으면 빈 화면을 보여준다.
                    if (currentPage == 1 && list.length() == 0) {
                        // An empty later page keeps the list
                        // visible.
                        listView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        // With now_page "2" and zero rows, this branch runs and the already-loaded
                        // rooms stay visible.
                        listView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }
                    // loading is cleared only on this success path. The delete, error and
                    // exception paths leave it as it was.
                    chatListTab.paging.loading = false;
                    return;
                }
                // If handleAuthError returns true the error code has already been dealt with.
                // Otherwise err_msg, or the default unstable-connection text, is shown as a toast.
                if (chatListTab.app.handleAuthError(chatListTab.context, result, json.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요."))) {
                    // Returning here skips the generic toast, because the auth handler has already
                    // dealt with the code.
                    return;
                }
                MyApplication myApplication = chatListTab.app;
                Context context = chatListTab.context;
                String errMsg = json.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요.");
                myApplication.getClass();
                Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
            } else {
                chatListTab.app.getClass();
                // A reply without "result" shows a fixed toast, and paging is left untouched.
                Toast.makeText(chatListTab.context, "ERR Not result", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a null data object in list mode or a bad now_page, prints
            // the trace and dismisses the dialog again.
            chatListTab.progressDialog.dismiss();
        }
    }
}
