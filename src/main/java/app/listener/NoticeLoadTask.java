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
        JSONObject jdata;
        final NoticeItem l;
        NoticeDetail d = detail;
        try {
            // Dismissed first so the early returns and the catch all leave the dialog closed.
            d.loadingDialog.dismiss();
            l = d.notice;
            JSONObject jsonResp = new JSONObject(json);
            if (!jsonResp.has("result")) {
                d.app.getClass();
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(NoticeDetail.instance, "ERR Not result", 0).show();
                return;
            }
            String resultyn = jsonResp.getString("result");
            if (!resultyn.equals("OK")) {
                String errMsg = jsonResp.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요.");
                // When handleAuthError returns true it has handled the failure. Either way nothing
                // more is done.
                if (!d.app.handleAuthError(NoticeDetail.instance, resultyn, errMsg)) {
                    MyApplication app = d.app;
                    app.getClass();
                    Toast.makeText(NoticeDetail.instance, jsonResp.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요."), 0).show();
                    return;
                } else {
                    return;
                }
            }
            jdata = null;
            if (jsonResp.has("data")) {
                // A missing is_enc counts as "Y", so the data is decrypted.
                String isEnc = jsonResp.optString("is_enc", "Y");
                if (isEnc.equals("Y")) {
                    MyApplication app = d.app;
                    app.getClass();
                    String _result = jsonResp.optString("data", "");
                    jdata = MyApplication.decryptToJson(_result);
                } else {
                    jdata = jsonResp.getJSONObject("data");
                }
            }

            // The fields are written into the existing d.notice object, so bindNotice reads the
            // values just set. Absent keys become "".
            l.getClass();
            l.boardContentsUid = jdata.optString("board_contents_uid", "");
            l.regDate = jdata.optString("reg_date", "");
            l.regTime = jdata.optString("reg_time", "");
            l.getClass(); jdata.optString("reg_mem_uid", "");
            l.getClass(); l.boardTitle = jdata.optString("board_title", "");
            l.getClass(); jdata.optString("board_id", "");
            l.getClass(); l.boardContents = jdata.optString("board_contents", "");
            l.boardReplyContents = jdata.optString("board_reply_contents", "");
            l.getClass(); jdata.optString("reply_datetime", "");
            l.getClass(); jdata.optString("reply_mem_uid", "");
            l.getClass(); l.imgUrl = jdata.optString("img_url", "");

            // bindNotice must follow the field writes above.
            d.bindNotice();
            ImageView back_btn = (ImageView) d.findViewById(R.id.back_btn);
            // The back button gets its listener only after a successful load. Error paths and
            // exceptions leave it without one from here.
            back_btn.setOnClickListener(new NoticeBackClick(d));
        } catch (Exception e) {
            // Any parse or lookup failure ends here: it is logged, and the dialog is closed again.
            e.printStackTrace();
            NoticeDetail detail = d;
            detail.loadingDialog.dismiss();
        }
    }
}
