package app.listener;

import android.view.View;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.SignUpType1;

public final class NicknameCheckClick implements View.OnClickListener {
    public final SignUpType1 signUp;
    public NicknameCheckClick(final com.zaldeto.MoonlitNight.SignUpType1 type) {this.signUp = type;}


    public final void onClick(View v)
    {
        com.zaldeto.MoonlitNight.SignUpType1 ps1 = signUp;

        // Checks run in order. Empty input comes first, then the 3-character minimum on the
        // untrimmed text.
        if (androidx.appcompat.view.menu.FormHelpers.replacedTextEquals(ps1.nicknameEdit, " ", "", "")) {
            androidx.fragment.app.ClientHelpers.toast(ps1.app, com.zaldeto.MoonlitNight.SignUpType1.instance, "닉네임를 입력하세요.", Toast.LENGTH_SHORT);
        } else if (ps1.nicknameEdit.getText().toString().length() < 3) {
            androidx.fragment.app.ClientHelpers.toast(ps1.app, com.zaldeto.MoonlitNight.SignUpType1.instance, "닉네임은 최소 3자 이상으로 입력하세요.", Toast.LENGTH_SHORT);
        } else {
            // requestCode 2 marks this as a nickname check, where id checks use 1. It is kept on the
            // screen for the response handling.
            ps1.requestCode = 2;
            SignUpType1.sendRequest(ps1, ps1.requestCode);
        }
    }
}
