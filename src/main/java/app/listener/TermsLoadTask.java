/*
 * Runs on the UI thread with a terms reply. The reply must have a result field, a result of OK and
 * a data field, and each failed check shows a toast and returns. On success, the data is decrypted
 * (when is_enc is Y or absent) or read directly. Its text goes into termsContent, termsTypeText is
 * labelled from termsType, and the scroll view returns to the top.
 */
package app.listener;

import android.widget.Toast;

import com.zaldeto.MoonlitNight.MyApplication;
import com.zaldeto.MoonlitNight.Terms;

import org.json.JSONObject;

public final class TermsLoadTask implements Runnable {
    public final Terms terms;
    public final String json;

    public TermsLoadTask(Terms terms, String json) {
        this.terms = terms;
        this.json = json;
    }

    @Override
    public final void run() {
        Terms terms = this.terms;
        try {
            JSONObject json = new JSONObject(this.json);
            if (!json.has("result")) {
                Toast.makeText(Terms.instance, "ERR Not result", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!json.getString("result").equals("OK")) {
                // A non-OK result shows the server's err_msg, falling back to the default Korean
                // retry text.
                Toast.makeText(Terms.instance, json.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도하세요."), Toast.LENGTH_SHORT).show();
                return;
            }
            if (!json.has("data")) {
                Toast.makeText(Terms.instance, "ERR Not data", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject data = null;
            if (json.has("data")) {
                if (json.optString("is_enc", "Y").equals("Y")) {
                    String encrypted = json.optString("data", "");
                    data = MyApplication.decryptToJson(encrypted);
                } else {
                    data = json.getJSONObject("data");
                }
            }
            // A missing text key shows the placeholder "내용" instead.
            terms.termsContent.setText(data.optString("text", "내용"));
            // The three keys match those set by TermsTypeClickListener; any other termsType leaves
            // the label as it was.
            switch (terms.termsType) {
                case "default_provision":
                    terms.termsTypeText.setText("이용약관");
                    break;
                case "private":
                    terms.termsTypeText.setText("개인정보처리방침");
                    break;
                case "location":
                    terms.termsTypeText.setText("위치정보이용약관");
                    break;
            }
            // Scrolling back to the top makes newly loaded terms start at their beginning even if
            // the previous text was scrolled.
            terms.scrollView.scrollTo(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
            terms.loadingDialog.dismiss();
        }
        // Reached after success and after a caught exception; the early returns above do not reach
        // it.
        terms.loadingDialog.dismiss();
    }
}
