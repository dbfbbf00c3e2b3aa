package app.listener;

import android.app.Activity;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.MyApplication;
import com.zaldeto.MoonlitNight.WebViewCharge;

import org.json.JSONObject;

/**
 * Runs on the UI thread. It applies the charge result and closes WebViewCharge on success.
 */
public final class ChargeResultTask implements Runnable {
    public final WebViewCharge charge;
    public final String json;

    public ChargeResultTask(final WebViewCharge charge, final String json) {
        this.charge = charge;
        this.json = json;
    }

    public final void run() {
        WebViewCharge w = charge;
        try {
            // Dismissed before parsing so every exit, including the catch, closes it.
            w.windowHelper.dismiss();
            JSONObject jsonResp = new JSONObject(json);
            if (!jsonResp.has("result")) {
                w.app.getClass();
                Toast.makeText(WebViewCharge.instance, "ERR Not result", Toast.LENGTH_SHORT).show();
                return;
            }

            String resultyn = jsonResp.getString("result");
            if (!resultyn.equals("OK")) {
                String errMsg = jsonResp.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요.");
                // When handleAuthError returns true it has handled the failure. Otherwise the
                // message is toasted and the screen stays open with no result set.
                if (w.app.handleAuthError(WebViewCharge.instance, resultyn, errMsg)) return;

                w.app.getClass();
                Toast.makeText(WebViewCharge.instance, jsonResp.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요."), Toast.LENGTH_SHORT).show();
            } else {
                JSONObject jdata = null;
                if (jsonResp.has("data")) {
                    // A missing is_enc counts as "Y", so the data is decrypted.
                    String isEnc = jsonResp.optString("is_enc", "Y");
                    if (isEnc.equals("Y")) {
                        w.app.getClass();
                        String _result = jsonResp.optString("data", "");
                        jdata = MyApplication.decryptToJson(_result);
                    } else {
                        jdata = jsonResp.getJSONObject("data");
                    }
                }

                // The shared member info is updated before finish, so the calling screen sees the
                // new points. A missing key gives "0".
                MyApplication.memberInfo.point = jdata.optString("mem_point", "0");

                // RESULT_OK is set only on success, so the launching activity can tell a completed
                // charge apart.
                w.setResult(Activity.RESULT_OK);
                w.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            w.windowHelper.dismiss();
        }
    }
}
