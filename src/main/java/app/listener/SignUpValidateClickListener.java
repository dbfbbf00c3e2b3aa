/*
 * Validates the second sign-up form on click. Only if every check passes does it move SignUpType2
 * to step 3 and send the step-3 request. Checks run in a fixed order and stop at the first
 * failure, which is shown as a toast through ClientHelpers. A "kakao" sign-up checks only the
 * nickname before the email and terms, while other types also check id and password. The id and
 * nickname must equal the values last confirmed by the duplicate checks, held in checkedId and
 * checkedNickname.
 */
package app.listener;

import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.SignUpType2;

import androidx.fragment.app.ClientHelpers;
import androidx.appcompat.view.menu.FormHelpers;

public final class SignUpValidateClickListener implements View.OnClickListener {
    public final SignUpType2 signUp;

    public SignUpValidateClickListener(SignUpType2 signUp) {
        this.signUp = signUp;
    }

    public final void onClick(View view) {
        // Stays false unless the final branch is reached, so any failed check skips the request.
        boolean valid = false;
        // Each failed check shows a message and skips the request
        validate: {
            // A "kakao" sign-up checks only the nickname here; every other sign type also needs an
            // id and a password.
            if (this.signUp.signType.equals("kakao")) {
                if (FormHelpers.replacedTextEquals(this.signUp.nicknameEdit, " ", "", "")) {
                    ClientHelpers.toast(this.signUp.app, SignUpType2.instance, "닉네임 입력이 필요합니다.", Toast.LENGTH_SHORT);
                    break validate;
                }
                if (this.signUp.nicknameEdit.getText().toString().length() < 3) {
                    ClientHelpers.toast(this.signUp.app, SignUpType2.instance, "닉네임은 최소 3자 이상으로 입력하세요.", Toast.LENGTH_SHORT);
                    break validate;
                }
                // The nickname must equal the one last confirmed by the duplicate check. For
                // example, checking "moon" and then typing "moon2" fails until the new name is
                // checked.
                if (!this.signUp.nicknameEdit.getText().toString().equals(this.signUp.checkedNickname)) {
                    ClientHelpers.toast(this.signUp.app, SignUpType2.instance, "닉네임 중복 확인이 필요합니다.", Toast.LENGTH_SHORT);
                    break validate;
                }
            } else {
                if (FormHelpers.replacedTextEquals(this.signUp.idEdit, " ", "", "")) {
                    ClientHelpers.toast(this.signUp.app, SignUpType2.instance, "아이디 입력이 필요합니다.", Toast.LENGTH_SHORT);
                    break validate;
                }
                // Ids need at least 4 chars, so a 3-char id stops here.
                if (this.signUp.idEdit.getText().toString().length() < 4) {
                    ClientHelpers.toast(this.signUp.app, SignUpType2.instance, "아이디는 최소 4자 이상으로 입력하세요.", Toast.LENGTH_SHORT);
                    break validate;
                }
                // Same rule as the nickname, applied to the id against checkedId.
                if (!this.signUp.idEdit.getText().toString().equals(this.signUp.checkedId)) {
                    ClientHelpers.toast(this.signUp.app, SignUpType2.instance, "아이디 중복 확인이 필요합니다.", Toast.LENGTH_SHORT);
                    break validate;
                }
                if (FormHelpers.replacedTextEquals(this.signUp.nicknameEdit, " ", "", "")) {
                    ClientHelpers.toast(this.signUp.app, SignUpType2.instance, "닉네임 입력이 필요합니다.", Toast.LENGTH_SHORT);
                    break validate;
                }
                if (this.signUp.nicknameEdit.getText().toString().length() < 3) {
                    ClientHelpers.toast(this.signUp.app, SignUpType2.instance, "닉네임은 최소 3자 이상으로 입력하세요.", Toast.LENGTH_SHORT);
                    break validate;
                }
                if (!this.signUp.nicknameEdit.getText().toString().equals(this.signUp.checkedNickname)) {
                    ClientHelpers.toast(this.signUp.app, SignUpType2.instance, "닉네임 중복 확인이 필요합니다.", Toast.LENGTH_SHORT);
                    break validate;
                }
                if (FormHelpers.replacedTextEquals(this.signUp.pwEdit, " ", "", "")) {
                    ClientHelpers.toast(this.signUp.app, SignUpType2.instance, "비밀번호를 입력하세요.", Toast.LENGTH_SHORT);
                    break validate;
                }
                // The password needs at least 10 chars; a 9-char entry stops here.
                if (this.signUp.pwEdit.getText().toString().length() < 10) {
                    ClientHelpers.toast(this.signUp.app, SignUpType2.instance, "비밀번호는 최소 10자 이상이어야 합니다.", Toast.LENGTH_SHORT);
                    break validate;
                }
                if (FormHelpers.replacedTextEquals(this.signUp.pwConfirmEdit, " ", "", "")) {
                    ClientHelpers.toast(this.signUp.app, SignUpType2.instance, "비밀번호를 한번더 입력해주세요.", Toast.LENGTH_SHORT);
                    break validate;
                }
                // Compared as exact strings, so case and any spaces must match.
                if (!this.signUp.pwEdit.getText().toString().equals(this.signUp.pwConfirmEdit.getText().toString())) {
                    ClientHelpers.toast(this.signUp.app, SignUpType2.instance, "비밀번호와 확인이 일치하지 않습니다.", Toast.LENGTH_SHORT);
                    break validate;
                }
            }
            // The email and terms checks run for both sign types: empty email, then format, then
            // the three terms boxes in order.
            if (FormHelpers.replacedTextEquals(this.signUp.emailEdit, " ", "", "")) {
                ClientHelpers.toast(this.signUp.app, SignUpType2.instance, "이메일을 입력해주세요.", Toast.LENGTH_SHORT);
            } else {
                String email = this.signUp.emailEdit.getText().toString();
                // Format is tested with Android's Patterns.EMAIL_ADDRESS on the text as typed.
                if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    ClientHelpers.toast(this.signUp.app, SignUpType2.instance, "이메일 형식이 올바르지 않습니다.", Toast.LENGTH_SHORT);
                } else if (!this.signUp.termsCheck1.isChecked()) {
                    ClientHelpers.toast(this.signUp.app, SignUpType2.instance, "이용약관 동의가 필요합니다.", Toast.LENGTH_SHORT);
                } else if (!this.signUp.termsCheck2.isChecked()) {
                    ClientHelpers.toast(this.signUp.app, SignUpType2.instance, "개인정보처리방침 동의가 필요합니다.", Toast.LENGTH_SHORT);
                } else if (!this.signUp.termsCheck3.isChecked()) {
                    ClientHelpers.toast(this.signUp.app, SignUpType2.instance, "위치정보 이용약관 동의가 필요합니다.", Toast.LENGTH_SHORT);
                } else {
                    // Reached only after the last terms box passes; every other branch leaves
                    // valid false.
                    valid = true;
                }
            }
        }
        if (valid) {
            // The step is stored on the screen before the request is sent, so it already reads 3
            // while the step-3 request runs.
            this.signUp.step = 3;
            SignUpType2.sendRequest(this.signUp, 3);
        }
    }
}
