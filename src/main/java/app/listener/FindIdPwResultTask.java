/*
 * Runs on the UI thread to turn the find-id/password reply into feedback for the user. The JSON
 * must have a result field, a result of OK and a data field. Each failed check shows a toast,
 * dismisses the progress dialog and returns. On success, a message chosen by the ordinal of
 * findIdPw.mode is shown in a non-cancelable dialog whose confirm button finishes the activity.
 */
package app.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.FindIdPw;
import com.zaldeto.MoonlitNight.MyApplication;
import com.zaldeto.MoonlitNight.R;

import org.json.JSONObject;

import util.Ordinals;

public final class FindIdPwResultTask implements Runnable {
    public final FindIdPw findIdPw;
    public final String json;

    public FindIdPwResultTask(FindIdPw findIdPw, String json) {
        this.findIdPw = findIdPw;
        this.json = json;
    }

    @Override
    public final void run() {
        FindIdPw findIdPw = this.findIdPw;
        try {
            JSONObject json = new JSONObject(this.json);
            String message;
            if (!json.has("result")) {
                Toast.makeText(FindIdPw.instance, "ERR Not result", Toast.LENGTH_SHORT).show();
                findIdPw.progressDialog.dismiss();
                return;
            }
            if (!json.getString("result").equals("OK")) {
                // For any result other than OK, the server's err_msg is shown, or the default
                // Korean network-instability text when err_msg is absent.
                Toast.makeText(FindIdPw.instance, json.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요."), Toast.LENGTH_SHORT).show();
                findIdPw.progressDialog.dismiss();
                return;
            }
            if (!json.has("data")) {
                Toast.makeText(FindIdPw.instance, "ERR Not data", Toast.LENGTH_SHORT).show();
                findIdPw.progressDialog.dismiss();
                return;
            }
            // is_enc defaults to Y, so a reply without the flag takes the decrypt path.
            if (json.optString("is_enc", "Y").equals("Y")) {
                String decryptData = json.optString("data", "");
                MyApplication.decryptToJson(decryptData);
            } else {
                json.getJSONObject("data");
            }
            // Ordinal 0 reports that the id was mailed to the entered address, and ordinal 1
            // reports a temporary password. Any other ordinal leaves the message empty, so the
            // dialog still shows with only its title.
            switch (Ordinals.ordinal(findIdPw.mode)) {
                case 0:
                    message = findIdPw.emailInput.getText().toString() + " 해당 이메일로 아이디를 발송하였습니다.";
                    break;
                case 1:
                    message = findIdPw.emailInput.getText().toString() + " 해당 이메일로 임시 비밀번호를 발송하였습니다.\n로그인 이후 변경하세요.";
                    break;
                default:
                    message = "";
                    break;
            }
            new AlertDialog.Builder(FindIdPw.instance, R.style.AlertDialogCustom)
                .setTitle("[발송완료]")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        findIdPw.finish();
                    }
                }).show();
        } catch (Exception e) {
            // A JSON or decrypt exception is only printed and the dialog dismissed; control then
            // falls through to the dismissal after the try as well.
            e.printStackTrace();
            findIdPw.progressDialog.dismiss();
        }
        // Reached after the success dialog is shown and after a caught exception; the early
        // returns above skip it because each one dismisses the dialog itself.
        findIdPw.progressDialog.dismiss();
    }
}
