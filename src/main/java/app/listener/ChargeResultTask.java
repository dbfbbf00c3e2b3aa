/*
 * Parses the charge response on the UI thread. On success it stores the member's new point balance
 * and closes WebViewCharge with RESULT_OK. The JSON is checked in order: first a missing "result"
 * key, then a result other than "OK", which goes through handleAuthError before any toast, then
 * the optional, possibly encrypted "data" object.
 */
package app.listener;

import android.app.Activity;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.MyApplication;
import com.zaldeto.MoonlitNight.WebViewCharge;

import org.json.JSONObject;

public final class ChargeResultTask implements Runnable {
    public final WebViewCharge charge;
    public final String json;

    public ChargeResultTask(final WebViewCharge charge, final String json) {
        this.charge = charge;
        this.json = json;
    }

    public final void run() {
        WebViewCharge charge = this.charge;
        try {
            // The window is dismissed first, so every early return also leaves it closed; the
            // catch block dismisses it again if parsing throws.
            charge.windowHelper.dismiss();
            JSONObject jsonResp = new JSONObject(json);
            if (!jsonResp.has("result")) {
                charge.app.getClass();
                Toast.makeText(WebViewCharge.instance, "ERR Not result", Toast.LENGTH_SHORT).show();
                return;
            }

            String result = jsonResp.getString("result");
            if (!result.equals("OK")) {
                String errMsg = jsonResp.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요.");
                if (charge.app.handleAuthError(WebViewCharge.instance, result, errMsg)) return;

                charge.app.getClass();
                Toast.makeText(WebViewCharge.instance, jsonResp.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요."), Toast.LENGTH_SHORT).show();
            } else {
                JSONObject data = null;
                if (jsonResp.has("data")) {
                    // A missing is_enc counts as "Y", so data is decrypted unless the server sends
                    // some other value.
                    String isEnc = jsonResp.optString("is_enc", "Y");
                    if (isEnc.equals("Y")) {
                        charge.app.getClass();
                        String encrypted = jsonResp.optString("data", "");
                        data = MyApplication.decryptToJson(encrypted);
                    } else {
                        data = jsonResp.getJSONObject("data");
                    }
                }

                // mem_point falls back to "0" when the decoded data lacks it.
                MyApplication.memberInfo.point = data.optString("mem_point", "0");

                charge.setResult(Activity.RESULT_OK);
                charge.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            charge.windowHelper.dismiss();
        }
    }
}
