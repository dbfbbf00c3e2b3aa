/*
 * Parses a notice-list JSON reply on the UI thread, appends its rows to NoticeList.notices, then
 * updates paging and switches between the list and the empty panel. A reply with no result, or a
 * result other than OK, ends early, either in the auth-error handler or with a toast. The loading
 * dialog is dismissed before any parsing. A parse exception is caught and only dismisses the
 * dialog again.
 */
package app.listener;

import android.view.View;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.MyApplication;
import com.zaldeto.MoonlitNight.NoticeList;

import model.NoticeItem;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NoticeListParser implements Runnable {

    private final NoticeList list;

    private final String json;

    public NoticeListParser(NoticeList list, String json) {
        this.list = list;
        this.json = json;
    }

    public final void run() {
        NoticeList list = this.list;
        try {
            list.loadingDialog.dismiss();
            JSONObject responseJson = new JSONObject(this.json);
            if (!responseJson.has("result")) {
                Toast.makeText(NoticeList.instance, "ERR Not result", Toast.LENGTH_SHORT).show();
                return;
            }

            String result = responseJson.getString("result");
            if (!result.equals("OK")) {
                // A true return from handleAuthError ends the run with no toast; otherwise
                // err_msg, or the fallback text, is shown.
                if (list.app.handleAuthError(NoticeList.instance, result, responseJson.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요."))) {
                    return;
                }
                Toast.makeText(NoticeList.instance, responseJson.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요."), Toast.LENGTH_SHORT).show();
                return;
            }

            JSONObject dataObject = null;
            if (responseJson.has("data")) {
                // is_enc defaults to "Y", so a reply without the flag is treated as encrypted and
                // goes through MyApplication.decryptToJson.
                if (responseJson.optString("is_enc", "Y").equals("Y")) {
                    dataObject = MyApplication.decryptToJson(responseJson.optString("data", ""));
                } else {
                    dataObject = responseJson.getJSONObject("data");
                }
            }

            // dataObject stays null when data is absent; this call then throws
            // NullPointerException, and the catch only dismisses the dialog.
            if (dataObject.has("page_info")) {
                JSONObject pageInfo = dataObject.getJSONObject("page_info");
                pageInfo.optString("total_cnt", "");
                // Without page_info, nowPage and totalPage keep their earlier values; the defaults
                // cover only keys missing inside it.
                list.paging.nowPage = pageInfo.optString("now_page", "1");
                list.paging.totalPage = pageInfo.optString("total_page", "1");
                pageInfo.optString("page_size", "10");
            }

            JSONArray dataArray = dataObject.getJSONArray("list");
            // Rows are appended after earlier pages, not swapped in, and setupList runs only when
            // this page brought rows.
            if (dataArray.length() > 0) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject row = dataArray.getJSONObject(i);
                    NoticeItem item = new NoticeItem();
                    item.boardContentsUid = row.optString("board_contents_uid", "");
                    item.regDate = row.optString("reg_date", "");
                    item.regTime = row.optString("reg_time", "");
                    row.optString("reg_mem_uid", "");
                    item.boardTitle = row.optString("board_title", "");
                    row.optString("auth", "");
                    list.notices.add(item);
                }

                list.setupList();
            }

            // parseInt throws on a non-numeric nowPage, which lands in the catch below. An empty
            // first page shows the empty panel. An empty later page
            // keeps the list visible.
            list.paging.currentPage = Integer.parseInt(list.paging.nowPage);
            if (list.paging.currentPage == 1 && dataArray.length() == 0) {
                list.recyclerView.setVisibility(View.GONE);
                list.emptyPanel.setVisibility(View.VISIBLE);
            } else {
                list.recyclerView.setVisibility(View.VISIBLE);
                list.emptyPanel.setVisibility(View.GONE);
            }

            // loading goes false only once parsing gets this far; early returns and exceptions
            // leave it as it was.
            list.paging.loading = false;
        } catch (Exception e) {
            e.printStackTrace();
            list.loadingDialog.dismiss();
        }
    }
}
