/*
 * Processes one QnA list reply for QnaList on the UI thread. It closes the progress dialog and
 * requires a "result" field. For "OK" it takes "data" either decrypted through MyApplication or as
 * a plain object. Other results go to app.handleAuthError first, and err_msg is toasted only when
 * that call returns false. The ordinal of the screen's requestType then chooses between appending
 * a page of rows and announcing a deleted inquiry.
 */
package app.listener;

import android.view.View;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.MyApplication;
import com.zaldeto.MoonlitNight.QnaList;

import model.NoticeItem;
import util.Ordinals;

import org.json.JSONArray;
import org.json.JSONObject;

// Runs on the UI thread with a QnA list response: fills the list or reports a deleted inquiry.
public final class QnaResponseHandler implements Runnable {
    public final QnaList list;
    public final String json;

    public QnaResponseHandler(QnaList list, String json) {
        this.list = list;
        this.json = json;
    }

    @Override
    public void run() {
        JSONObject data = null;
        int status = 0;
        try {
            list.progressDialog.dismiss();
            JSONObject json = new JSONObject(this.json);

            if (json.has("result")) {
                String result = json.getString("result");
                if (result.equals("OK")) {
                    if (json.has("data")) {
                        // is_enc defaults to "Y", so a reply without that flag is treated as
                        // encrypted and its data string is decrypted.
                        data = json.optString("is_enc", "Y").equals("Y") ?
                                MyApplication.decryptToJson(json.optString("data", "")) :
                                json.getJSONObject("data");
                    }
                    // Every path other than OK returns before the switch, so the switch runs only
                    // after this assignment.
                    status = Ordinals.ordinal(list.requestType);
                } else if (!list.app.handleAuthError(QnaList.instance, result,
                        json.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요."))) {
                    Toast.makeText(QnaList.instance,
                            json.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요."),
                            Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    return;
                }
            } else {
                Toast.makeText(QnaList.instance, "ERR Not result", Toast.LENGTH_SHORT).show();
                return;
            }

            JSONObject pageInfo;
            JSONArray rows;
            switch (status) {
                case 0:
                    // page_info is optional. Without it the paging fields keep their previous
                    // values; inside it, missing keys default to page "1" of "1".
                    if (data.has("page_info")) {
                        pageInfo = data.getJSONObject("page_info");
                        pageInfo.optString("total_cnt", "");
                        list.paging.nowPage = pageInfo.optString("now_page", "1");
                        list.paging.totalPage = pageInfo.optString("total_page", "1");
                        pageInfo.optString("page_size", "10");
                    }

                    rows = data.getJSONArray("list");
                    NoticeItem item;
                    // Rows are appended to list.items rather than replacing them, and setupList
                    // runs only when at least one row arrived.
                    if (rows.length() > 0) {
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject row = rows.getJSONObject(i);
                            item = new NoticeItem();
                            item.boardContentsUid = row.optString("board_contents_uid", "");
                            item.regDate = row.optString("reg_date", "");
                            item.regTime = row.optString("reg_time", "");
                            row.optString("reg_mem_uid", "");
                            row.optString("board_id", "");
                            item.boardTitle = row.optString("board_title", "");
                            item.boardContents = row.optString("board_contents", "");
                            item.boardReplyContents = row.optString("board_reply_contents", "");
                            row.optString("reply_mem_uid", "");
                            item.imgUrl = row.optString("img_url", "");
                            item.replyDate = row.optString("reply_date", "");
                            item.replyTime = row.optString("reply_time", "");
                            item.replyStatus = row.optString("reply_status", "");
                            item.boardCategory = row.optString("board_category", "");
                            list.items.add(item);
                        }
                        list.setupList();
                    }

                    // nowPage is the reply's string; a non-numeric value throws here and lands in
                    // the catch below.
                    list.paging.currentPage = Integer.parseInt(list.paging.nowPage);
                    // The empty panel appears only when page 1 returns no rows. For example,
                    // currentPage 3 with 0 rows keeps the list visible with its earlier items.
                    if (list.paging.currentPage == 1 && rows.length() == 0) {
                        list.recyclerView.setVisibility(View.GONE);
                        list.emptyPanel.setVisibility(View.VISIBLE);
                    } else {
                        list.recyclerView.setVisibility(View.VISIBLE);
                        list.emptyPanel.setVisibility(View.GONE);
                    }
                    // loading is cleared only after a page is processed; early returns and
                    // exceptions leave it unchanged.
                    list.paging.loading = false;
                    break;
                case 1:
                    Toast.makeText(QnaList.instance, "문의글이 삭제되었습니다.", Toast.LENGTH_SHORT).show();
                    // After a deletion, the panel choice depends on how many items list.items
                    // holds, not on the reply.
                    if (list.items.size() == 0) {
                        list.recyclerView.setVisibility(View.GONE);
                        list.emptyPanel.setVisibility(View.VISIBLE);
                    } else {
                        list.recyclerView.setVisibility(View.VISIBLE);
                        list.emptyPanel.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception exception) {
            // Errors from parsing or views are printed, and the dialog is dismissed again, so item
            // and visibility changes stay as far as they got.
            exception.printStackTrace();
            list.progressDialog.dismiss();
        }
    }
}
