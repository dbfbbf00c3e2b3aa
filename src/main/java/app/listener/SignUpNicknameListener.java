/*
 * Validates the nickname field before the SignUpType2 screen's step-2 request; each failed check
 * shows a toast and stops there.
 */
package app.listener;

import android.view.View;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.SignUpType2;

// Nickname duplicate check of the job-seeker sign-up screen: blank and 3-character checks, then step 2.
public final class SignUpNicknameListener implements View.OnClickListener {
    public final SignUpType2 signUp;

    public SignUpNicknameListener(SignUpType2 signUp) {
        this.signUp = signUp;
    }

    @Override
    public void onClick(View v) {
        // Spaces are stripped only for the blank test, so a name made of spaces alone counts as
        // empty.
        if (signUp.nicknameEdit.getText().toString().replace(" ", "").equals("")) {
            Toast.makeText(SignUpType2.instance, "닉네임를 입력하세요.", Toast.LENGTH_SHORT).show();
        } else if (signUp.nicknameEdit.getText().toString().length() < 3) {
            Toast.makeText(SignUpType2.instance, "닉네임은 최소 3자 이상으로 입력하세요.", Toast.LENGTH_SHORT).show();
        } else {
            // step is set before sendRequest, which receives the same step number as its second
            // argument.
            signUp.step = 2;
            SignUpType2.sendRequest(signUp, 2);
        }
    }
}
