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

    public ListResponseTask(ChatListTab chatListTab, String str) {
        this.chatListTab = chatListTab;
        this.response = str;
    }

    /**
     * result 확인 후 data(암호화 시 복호화)에서 page_info 와 list 를 읽는다.
     * 예외 발생 시 진행 다이얼로그를 닫는다.
     */
    @Override // java.lang.Runnable
    public final void run() {
        ChatListTab chatListTab = this.chatListTab;
        try {
            // Dismissed before parsing so the dialog closes on every path. The catch dismisses it
            // again in case parsing fails.
            chatListTab.progressDialog.dismiss();
            JSONObject jSONObject = new JSONObject(this.response);
            if (jSONObject.has("result")) {
                String optString = jSONObject.getString("result");
                if (optString.equals("OK")) {
                    // is_enc defaults to "Y", so a missing flag treats data as an encrypted
                    // string. A response without "data" leaves dataObject null.
                    JSONObject dataObject = jSONObject.has("data") ? (jSONObject.optString("is_enc", "Y").equals("Y") ? MyApplication.decryptToJson(jSONObject.optString("data", "")) : jSONObject.getJSONObject("data")) : null;
                    // Mode 0 parses the list. Mode 1 only shows the deletion toast. Any other mode
                    // returns without touching the views or pageInfo.loading.
                    int mode = Ordinals.ordinal(chatListTab.requestType);
                    if (mode != 0) {
                        if (mode != 1) {
                            return;
                        }
                        chatListTab.app.getClass();
                        Toast.makeText(chatListTab.context, "삭제되었습니다.", 0).show();
                        return;
                    }
                    JSONArray jSONArray;
                    // Without page_info, nowPage keeps its previous value, and that value is
                    // parsed below.
                    if (dataObject.has("page_info")) {
                        JSONObject jSONObject2 = dataObject.getJSONObject("page_info");
                        chatListTab.paging.getClass();
                        jSONObject2.optString("total_cnt", "");
                        chatListTab.paging.nowPage = jSONObject2.optString("now_page", "1");
                        chatListTab.paging.totalPage = jSONObject2.optString("total_page", "1");
                        chatListTab.paging.getClass();
                        jSONObject2.optString("page_size", "10");
                    }
                    jSONArray = dataObject.getJSONArray("list");
                    // setupList runs only when at least one row was appended.
                    if (jSONArray.length() > 0) {
                        for (int i10 = 0; i10 < jSONArray.length(); i10++) {
                            JSONObject jSONObject3 = jSONArray.getJSONObject(i10);
                            ChatItem bookmarkItem = new ChatItem();
                            jSONObject3.optString("mem_uid", "");
                            jSONObject3.optString("mem_type", "");
                            jSONObject3.optString("mem_is_client", "");
                            jSONObject3.optString("show_name", "");
                            jSONObject3.optString("mem_name", "");
                            bookmarkItem.nickname = jSONObject3.optString("mem_nickname", "");
                            bookmarkItem.gender = jSONObject3.optString("mem_sex", "");
                            bookmarkItem.showAge = jSONObject3.optString("show_age", "");
                            bookmarkItem.age = jSONObject3.optString("mem_age", "");
                            jSONObject3.optString("apn_flag", "");
                            jSONObject3.optString("last_login_date", "");
                            jSONObject3.optString("mem_status", "");
                            bookmarkItem.profileImageUrl = jSONObject3.optString("mem_profile", "");
                            bookmarkItem.roomUid = jSONObject3.optString("cr_uid", "");
                            jSONObject3.optString("reg_date", "");
                            jSONObject3.optString("reg_time", "");
                            jSONObject3.optString("reg_mem_uid", "");
                            jSONObject3.optString("cr_mem_uid", "");
                            jSONObject3.optString("cr_del", "");
                            bookmarkItem.lastDate = jSONObject3.optString("cr_update_datetime", "");
                            jSONObject3.optString("sender", "");
                            jSONObject3.optString("distance", "");
                            // The read count stays a string. It defaults to "0" when the key is
                            // absent.
                            bookmarkItem.readCount = jSONObject3.optString("read_cnt", "0");
                            bookmarkItem.lastMessage = jSONObject3.optString("last_chat_text", "");
                            jSONObject3.optString("text", "");
                            // Rows are appended, so earlier pages remain in chatList.
                            chatListTab.chatRooms.add(bookmarkItem);
                        }
                        chatListTab.setupList();
                    }
                    // A non-numeric now_page throws here and lands in the catch, which skips the
                    // visibility update below.
                    chatListTab.paging.currentPage = Integer.parseInt(chatListTab.paging.nowPage);
                    int iIntValue = chatListTab.paging.currentPage;
                    View emptyView = chatListTab.emptyText;
                    View listView = chatListTab.listView;
                    // 첫 페이지가 비어 있으면 빈 화면을 보여준다.
                    if (iIntValue == 1 && jSONArray.length() == 0) {
                        // 8 is View.GONE and 0 is View.VISIBLE. An empty later page keeps the list
                        // visible.
                        listView.setVisibility(8);
                        emptyView.setVisibility(0);
                    } else {
                        listView.setVisibility(0);
                        emptyView.setVisibility(8);
                    }
                    // Cleared only on the successful list path, which allows the next page
                    // request.
                    chatListTab.paging.loading = false;
                    return;
                }
                // If handleError returns true the error code has already been dealt with.
                // Otherwise err_msg, or the default unstable-connection text, is shown as a toast.
                if (chatListTab.app.handleAuthError(chatListTab.context, optString, jSONObject.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요."))) {
                    return;
                }
                MyApplication myApplication = chatListTab.app;
                Context context = chatListTab.context;
                String strOptString = jSONObject.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요.");
                myApplication.getClass();
                Toast.makeText(context, strOptString, 0).show();
            } else {
                // Reached when the response has no "result" key at all.
                chatListTab.app.getClass();
                Toast.makeText(chatListTab.context, "ERR Not result", 0).show();
            }
        } catch (Exception e11) {
            // Any JSON or decode failure ends here. No toast is shown.
            e11.printStackTrace();
            chatListTab.progressDialog.dismiss();
        }
    }
}
