/*
 * Handles, on the UI thread, the server's reply to whichever sign-up step SignUpType2 is at: an id
 * check, a nickname check or the final sign-up. The check steps record the approved value in
 * checkedId or checkedNickname, or clear it on failure. A successful sign-up closes both
 * SignUpSelect and SignUpType2.
 */
package app.listener;

import android.widget.Toast;

import com.zaldeto.MoonlitNight.SignUpSelect;
import com.zaldeto.MoonlitNight.SignUpType2;

import org.json.JSONObject;

import util.Ordinals;

public final class SignUpTypeResponseTask implements Runnable {
    public final SignUpType2 activity;
    public final String responseJson;

    public SignUpTypeResponseTask(SignUpType2 activity, String responseJson) {
        this.activity = activity;
        this.responseJson = responseJson;
    }

    @Override
    public final void run() {
        SignUpType2 signup = this.activity;
        try {
            // Closed first so the early returns below leave no dialog open.
            signup.loadingDialog.dismiss();
            JSONObject json = new JSONObject(responseJson);
            if (!json.has("result")) {
                Toast.makeText(SignUpType2.instance, "ERR Not result", Toast.LENGTH_SHORT).show();
                return;
            }
            String result = json.getString("result");
            // Case 0 is the id check, 1 the nickname check and 2 the submission; any other ordinal
            // does nothing with the reply.
            switch (Ordinals.ordinal(signup.step)) {
                case 0:
                    if (!result.equals("OK")) {
                        Toast.makeText(SignUpType2.instance, json.optString("err_msg", "중복된 아이디가 존재 합니다."), Toast.LENGTH_SHORT).show();
                        // An empty checkedId marks the id as not approved.
                        signup.checkedId = "";
                        return;
                    } else {
                        Toast.makeText(SignUpType2.instance, "사용할 수 있는 아이디 입니다.", Toast.LENGTH_SHORT).show();
                        signup.checkedId = signup.idEdit.getText().toString();
                    }
                    break;
                case 1:
                    if (!result.equals("OK")) {
                        Toast.makeText(SignUpType2.instance, json.optString("err_msg", "중복된 닉네임이 존재 합니다."), Toast.LENGTH_SHORT).show();
                        signup.checkedNickname = "";
                        return;
                    } else {
                        Toast.makeText(SignUpType2.instance, "사용할 수 있는 닉네임 입니다.", Toast.LENGTH_SHORT).show();
                        signup.checkedNickname = signup.nicknameEdit.getText().toString();
                    }
                    break;
                case 2:
                    if (!result.equals("OK")) {
                        Toast.makeText(SignUpType2.instance, json.optString("err_msg", "실패"), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        Toast.makeText(SignUpType2.instance, "가입이 완료 되었습니다.", Toast.LENGTH_SHORT).show();
                        // SignUpSelect.instance must still be set here, since both screens are
                        // finished to leave the sign-up flow.
                        SignUpSelect.instance.finish();
                        signup.finish();
                    }
                    break;
            }
        } catch (Exception e) {
            // A malformed reply is printed and the dialog dismissed again; no toast is shown.
            e.printStackTrace();
            signup.loadingDialog.dismiss();
        }
    }
}
