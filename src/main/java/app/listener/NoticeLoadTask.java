/*
 * Turns a notice-detail response into screen content. It checks the envelope for "result", sends
 * non-OK results to handleAuthError before any toast, and decrypts the optional data object unless
 * is_enc holds a value other than "Y". The back button's handler is attached only after a
 * successful bind, so the error returns set no listener here.
 */
package app.listener;

import android.widget.ImageView;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.MyApplication;
import com.zaldeto.MoonlitNight.NoticeDetail;
import com.zaldeto.MoonlitNight.R;

import org.json.JSONObject;

import model.NoticeItem;

/**
 * Runs on the UI thread. It fills the screen's NoticeItem from the response and then binds it.
 */
public final class NoticeLoadTask implements Runnable {
    public final NoticeDetail detail;
    public final String json;

    public NoticeLoadTask(final NoticeDetail detail, final String json) {
        this.detail = detail;
        this.json = json;
    }

    public final void run() {
        JSONObject data;
        final NoticeItem notice;
        NoticeDetail detail = this.detail;
        try {
            // Dismissing first covers every exit; the catch block dismisses the dialog again after
            // an exception.
            detail.loadingDialog.dismiss();
            notice = detail.notice;
            JSONObject jsonResp = new JSONObject(json);
            if (!jsonResp.has("result")) {
                detail.app.getClass();
                Toast.makeText(NoticeDetail.instance, "ERR Not result", Toast.LENGTH_SHORT).show();
                return;
            }
            String result = jsonResp.getString("result");
            if (!result.equals("OK")) {
                String errMsg = jsonResp.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요.");
                // If handleAuthError returns true the task ends silently; otherwise the server's
                // err_msg, or the default text, is shown as a toast. Both paths return before data
                // is read.
                if (!detail.app.handleAuthError(NoticeDetail.instance, result, errMsg)) {
                    MyApplication app = detail.app;
                    app.getClass();
                    Toast.makeText(NoticeDetail.instance, jsonResp.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요."), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    return;
                }
            }
            data = null;
            if (jsonResp.has("data")) {
                String isEnc = jsonResp.optString("is_enc", "Y");
                // A missing is_enc counts as "Y". For example, is_enc "N" makes data the plain
                // nested object instead of a decrypted string.
                if (isEnc.equals("Y")) {
                    MyApplication app = detail.app;
                    app.getClass();
                    String encrypted = jsonResp.optString("data", "");
                    data = MyApplication.decryptToJson(encrypted);
                } else {
                    data = jsonResp.getJSONObject("data");
                }
            }

            // The fields are written into the existing detail.notice object, so bindNotice reads the
            // values just set. Absent keys become "".
            notice.getClass();
            notice.boardContentsUid = data.optString("board_contents_uid", "");
            notice.regDate = data.optString("reg_date", "");
            notice.regTime = data.optString("reg_time", "");
            notice.getClass(); data.optString("reg_mem_uid", "");
            notice.getClass(); notice.boardTitle = data.optString("board_title", "");
            notice.getClass(); data.optString("board_id", "");
            notice.getClass(); notice.boardContents = data.optString("board_contents", "");
            notice.boardReplyContents = data.optString("board_reply_contents", "");
            notice.getClass(); data.optString("reply_datetime", "");
            notice.getClass(); data.optString("reply_mem_uid", "");
            notice.getClass(); notice.imgUrl = data.optString("img_url", "");

            detail.bindNotice();
            ImageView backButton = detail.findViewById(R.id.back_btn);
            backButton.setOnClickListener(new NoticeBackClick(detail));
        } catch (Exception e) {
            // Parsing and decryption failures end here: the stack trace is printed and the dialog
            // closed, with no toast.
            e.printStackTrace();
            detail.loadingDialog.dismiss();
        }
    }
}
