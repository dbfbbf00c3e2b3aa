/*
 * Builds a prefilled inquiry email when a dialog button is pressed. It reads the stored "hide_id"
 * preference, puts it in front of a fixed request for details, and hands the text to
 * MyApplication.sendEmail. The dialog's button index is not used.
 */
package app.listener;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zaldeto.MoonlitNight.MyApplication;

public final class HideIdMailListener implements DialogInterface.OnClickListener {
    public final MyApplication app;
    public final Context context;

    public HideIdMailListener(MyApplication app, Context context) {
        this.app = app;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Context context = this.context;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing preference gives an empty ID, so the mail is still sent with a blank ID after
        // the label.
        String hideId = preferences.getString("hide_id", "");

        StringBuilder emailContent = new StringBuilder();
        emailContent.append("아이디 : ").append(hideId).append("문의 내용 : \n\n");
        StringBuilder fullMessage = emailContent.append("위 내용을 자세히 작성후 메일을 보내주세요. 빠르게 답변드리겠습니다.");

        // The stored context must be an Activity, or this cast throws ClassCastException before
        // any mail is sent.
        Activity activity = (Activity) context;
        String emailText = fullMessage.toString();

        this.app.getClass();
        MyApplication.sendEmail(activity, emailText);
    }
}
