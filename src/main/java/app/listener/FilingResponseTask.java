/*
 * Runnable that handles the report server's reply on the UI thread. It closes the progress dialog,
 * then parses the JSON and branches on the "result" field. "OK" shows a confirmation toast and
 * finishes WindowFiling. Any other result first goes through app.handleAuthError, and otherwise
 * shows a toast. Any exception is printed and the dialog is dismissed.
 */
package app.listener;

import android.widget.Toast;

import com.zaldeto.MoonlitNight.MyApplication;
import com.zaldeto.MoonlitNight.WindowFiling;

import org.json.JSONObject;

/**
 * 신고 응답 처리 Runnable. result 를 확인해 결과 토스트를 띄우고, 성공 시 화면을 닫는다.
 */
public final class FilingResponseTask implements Runnable {

    /** 신고 화면. */
    public final WindowFiling windowFiling;

    /** 서버 응답 JSON 문자열. */
    public final String response;

    public FilingResponseTask(WindowFiling windowFiling, String response) {
        this.windowFiling = windowFiling;
        this.response = response;
    }

    @Override
    public final void run() {
        WindowFiling windowFiling = this.windowFiling;
        try {
            // The dialog is dismissed before parsing, so it closes even when the body is not valid
            // JSON and the catch runs.
            windowFiling.dialog.dismiss();
            JSONObject json = new JSONObject(this.response);
            if (json.has("result")) {
                String result = json.getString("result");
                // Only the exact string "OK" counts as success. Any other value, including
                // lowercase "ok", takes the error branch.
                if (result.equals("OK")) {
                    if (json.has("data")) {
                        // A missing is_enc field defaults to "Y", so data is treated as encrypted
                        // unless the server sends some other value.
                        if (json.optString("is_enc", "Y").equals("Y")) {
                            String encrypted = json.optString("data", "");
                            windowFiling.app.getClass();
                            MyApplication.decryptToJson(encrypted);
                        } else {
                            json.getJSONObject("data");
                        }
                    }
                    windowFiling.app.getClass();
                    Toast.makeText(WindowFiling.instance, "신고가 등록 되었습니다. 빠르게 처리하겠습니다.", Toast.LENGTH_SHORT).show();
                    // The screen closes only on success. On error it stays open, so the user can
                    // retry.
                    windowFiling.finish();
                } else {
                    // If handleAuthError returns true the code was already handled. Otherwise err_msg,
                    // or the default text, is shown.
                    if (windowFiling.app.handleAuthError(WindowFiling.instance, result, json.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요."))) {
                        return;
                    }
                    MyApplication myApplication = windowFiling.app;
                    WindowFiling current = WindowFiling.instance;
                    // The message is read again with the same fallback text that was passed to
                    // handleAuthError, so both paths show the same wording.
                    String errMsg = json.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요.");
                    myApplication.getClass();
                    Toast.makeText(current, errMsg, Toast.LENGTH_SHORT).show();
                }
            } else {
                windowFiling.app.getClass();
                // A reply without a "result" key gets a fixed toast and leaves the screen open.
                Toast.makeText(WindowFiling.instance, "ERR Not result", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any exception, such as malformed JSON or a missing data object when is_enc is not
            // "Y", lands here. The dialog is dismissed again and nothing is shown to the user.
            e.printStackTrace();
            windowFiling.dialog.dismiss();
        }
    }
}
