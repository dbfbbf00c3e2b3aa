/*
 * Interprets a sign-up server reply on the UI thread. After closing the progress dialog, it
 * requires a "result" field. The ordinal of the activity's requestCode then decides what the reply
 * answers: 0 is the ID check, 1 the nickname check, 2 the registration itself.
 */
package app.listener;

import android.widget.Toast;

import com.zaldeto.MoonlitNight.SignUpSelect;
import com.zaldeto.MoonlitNight.SignUpType1;

import org.json.JSONObject;

import util.Ordinals;

// Parses the API result on the UI thread, branching on the request type (ID check, nickname check, sign up).
public final class SignUpResultRunnable implements Runnable {
    public final SignUpType1 activity;
    public final String json;

    public SignUpResultRunnable(SignUpType1 activity, String json) {
        this.activity = activity;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            activity.progressDialog.dismiss();
            JSONObject object = new JSONObject(json);
            if (object.has("result")) {
                String result = object.getString("result");
                switch (Ordinals.ordinal(activity.requestCode)) {
                    case 0:
                        if (result.equals("OK")) {
                            Toast.makeText(SignUpType1.instance, "사용할 수 있는 아이디 입니다.", Toast.LENGTH_SHORT).show();
                            // checkedId stores idEdit's text as it is when the reply arrives, so
                            // an edit made while waiting is recorded as checked. A failure sets it
                            // to the empty string.
                            activity.checkedId = activity.idEdit.getText().toString();
                        } else {
                            Toast.makeText(SignUpType1.instance, object.optString("err_msg", "중복된 아이디가 존재 합니다."), Toast.LENGTH_SHORT).show();
                            activity.checkedId = "";
                        }
                        break;
                    case 1:
                        if (result.equals("OK")) {
                            Toast.makeText(SignUpType1.instance, "사용할 수 있는 닉네임 입니다.", Toast.LENGTH_SHORT).show();
                            // The same rule applies to the nickname: checkedNickname takes
                            // nicknameEdit's current text on OK and is emptied on a duplicate.
                            activity.checkedNickname = activity.nicknameEdit.getText().toString();
                        } else {
                            Toast.makeText(SignUpType1.instance, object.optString("err_msg", "중복된 닉네임이 존재 합니다."), Toast.LENGTH_SHORT).show();
                            activity.checkedNickname = "";
                        }
                        break;
                    case 2:
                        if (result.equals("OK")) {
                            Toast.makeText(SignUpType1.instance, "가입이 완료 되었습니다.", Toast.LENGTH_SHORT).show();
                            // Success closes SignUpSelect through its static instance, then this
                            // activity.
                            SignUpSelect.instance.finish();
                            activity.finish();
                            break;
                        } else {
                            // A failed registration keeps the screen open. Both branches break, so
                            // neither falls into default.
                            Toast.makeText(SignUpType1.instance, object.optString("err_msg", "실패"), Toast.LENGTH_SHORT).show();
                            break;
                        }
                    default:
                        break;
                }
            } else {
                Toast.makeText(SignUpType1.instance, "ERR Not result", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions from parsing or views are printed, and the dialog is dismissed again.
            activity.progressDialog.dismiss();
        }
    }
}
