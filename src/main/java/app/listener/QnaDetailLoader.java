/*
 * UI-thread task that loads a Q&A detail response into the QnaDetail screen. After the result
 * checks, where non-OK codes go to the application's auth handler first, it reads the data object,
 * decrypting it unless is_enc says otherwise. It copies the fields into activity.board, calls
 * bindBoard and wires the back button. A missing result or a non-OK code ends with a toast, and
 * JSON errors are printed.
 */
package app.listener;

import android.widget.ImageView;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.MyApplication;
import com.zaldeto.MoonlitNight.QnaDetail;
import com.zaldeto.MoonlitNight.R;

import org.json.JSONObject;

public final class QnaDetailLoader implements Runnable
{
    public final QnaDetail activity;
    public final String json;

    public QnaDetailLoader(QnaDetail activity, String json) { this.activity = activity; this.json = json; }

    @Override
    public final void run() {
        try {
            // The dialog is dismissed here, again in the catch, and once more at the end; the
            // final call runs on every path except the early returns, which rely on this first
            // one.
            activity.progressDialog.dismiss();
            final JSONObject jsonObject = new JSONObject(json);
            if (!jsonObject.has("result")) {
                Toast.makeText(QnaDetail.instance, "ERR Not result", Toast.LENGTH_SHORT).show();
                return;
            }
            final String result = jsonObject.getString("result");
            if (!result.equals("OK")) {
                // A true return means handleAuthError dealt with the code, so no toast follows.
                if (activity.app.handleAuthError(QnaDetail.instance, result, jsonObject.optString("err_msg", "\ud1b5\uc2e0\uc774 \ubd88\uc548\uc815 \ud569\ub2c8\ub2e4. \uc7a0\uc2dc\ud6c4 \uc2dc\ub3c4\ud574\uc8fc\uc138\uc694."))) {
                    return;
                }
                Toast.makeText(QnaDetail.instance, jsonObject.optString("err_msg", "\ud1b5\uc2e0\uc774 \ubd88\uc548\uc815 \ud569\ub2c8\ub2e4. \uc7a0\uc2dc\ud6c4 \uc2dc\ub3c4\ud574\uc8fc\uc138\uc694."), Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject data = null;
            if (jsonObject.has("data")) {
                if (jsonObject.optString("is_enc", "Y").equals("Y")) {
                    data = MyApplication.decryptToJson(jsonObject.optString("data", ""));
                } else {
                    data = jsonObject.getJSONObject("data");
                }
            }
            // If the response carried no data, data is null here, and the first read throws into
            // the catch, leaving board unchanged.
            activity.board.boardContentsUid = data.optString("board_contents_uid", "");
            activity.board.regDate = data.optString("reg_date", "");
            activity.board.regTime = data.optString("reg_time", "");
            data.optString("reg_mem_uid", "");
            data.optString("board_id", "");
            activity.board.boardCategory = data.optString("board_category", "");
            activity.board.boardTitle = data.optString("board_title", "");
            activity.board.boardContents = data.optString("board_contents", "");
            activity.board.boardReplyContents = data.optString("board_reply_contents", "");
            activity.board.replyDate = data.optString("reply_date", "");
            activity.board.replyTime = data.optString("reply_time", "");
            data.optString("reply_mem_uid", "");
            activity.board.imgUrl = data.optString("img_url", "");
            // Fields default to empty strings when absent, except reply_status, which defaults to
            // N.
            activity.board.replyStatus = data.optString("reply_status", "N");
            // bindBoard runs only after every field is set, so it sees a complete board.
            activity.bindBoard();
            final ImageView backBtn = activity.findViewById(R.id.back_btn);
            // The back handler is set only after a successful load; if parsing fails, the back
            // button keeps whatever listener it already had.
            backBtn.setOnClickListener(new CloseActivityListener(activity));
        } catch (Exception e) {
            e.printStackTrace();
            activity.progressDialog.dismiss();
        }
        activity.progressDialog.dismiss();
    }

}
