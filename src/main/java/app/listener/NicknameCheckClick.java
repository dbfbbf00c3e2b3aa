package app.listener;

import android.view.View;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.SignUpType1;

import androidx.fragment.app.ClientHelpers;
import androidx.appcompat.view.menu.FormHelpers;

public final class NicknameCheckClick implements View.OnClickListener {
    public final SignUpType1 signUp;
    public NicknameCheckClick(final SignUpType1 signUp) {this.signUp = signUp;}


    public final void onClick(View v)
    {
        SignUpType1 activity = signUp;

        // Checks run in order. Empty input comes first, then the 3-character minimum on the
        // untrimmed text.
        if (FormHelpers.replacedTextEquals(activity.nicknameEdit, " ", "", "")) {
            ClientHelpers.toast(activity.app, SignUpType1.instance, "닉네임를 입력하세요.", Toast.LENGTH_SHORT);
        } else if (activity.nicknameEdit.getText().toString().length() < 3) {
            ClientHelpers.toast(activity.app, SignUpType1.instance, "닉네임은 최소 3자 이상으로 입력하세요.", Toast.LENGTH_SHORT);
        } else {
            // requestCode 2 marks this as a nickname check, where id checks use 1. It is kept on the
            // screen for the response handling.
            activity.requestCode = 2;
            SignUpType1.sendRequest(activity, activity.requestCode);
        }
    }
}
