/*
 * Checks the sign-up form of SignUpType1 when the submit view is clicked, stopping at the first
 * failed rule with one toast. Kakao sign-ups skip the ID and password rules; everyone else needs
 * an ID and nickname that match the checked values, and a password entered twice alike. Contact
 * fields, the business photo and, for business type "Y", a registration number and road address
 * are then required. The email format and three term boxes are checked last. Only a form that
 * passes all of this sets requestCode to 3 and calls SignUpType1.sendRequest with 3.
 */
package app.listener;

import android.content.Context;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.MyApplication;
import com.zaldeto.MoonlitNight.SignUpType1;

public final class SignUpValidator implements View.OnClickListener {
    /**
     * Form screen whose fields are read; the toasts use the static SignUpType1.instance rather
     * than this reference.
     */
    public final SignUpType1 activity;

    public SignUpValidator(SignUpType1 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SignUpType1 activity = this.activity;
        // Only the exact string "kakao" skips the ID and password blocks.
        boolean signTypeKakao = activity.signType.equals("kakao");
        if (!signTypeKakao) {
            // Spaces are stripped before the empty test, so a field of only spaces counts as
            // empty; tabs and other whitespace are not stripped.
            if (activity.idEdit.getText().toString().replace(" ", "").equals("")) {
                activity.app.getClass();
                Context toastContext = SignUpType1.instance;
                Toast.makeText(toastContext, "아이디 입력이 필요합니다.", Toast.LENGTH_SHORT).show();
                return;
            }
            // Length counts the raw text, spaces included: " ab " passes the empty test above and
            // is 4 long, so it passes here too.
            if (activity.idEdit.getText().toString().length() < 4) {
                activity.app.getClass();
                Context toastContext = SignUpType1.instance;
                Toast.makeText(toastContext, "아이디는 최소 4자 이상으로 입력하세요.", Toast.LENGTH_SHORT).show();
                return;
            }
            // The ID must equal checkedId exactly, so any change to it after that value was set
            // fails here.
            if (!activity.idEdit.getText().toString().equals(activity.checkedId)) {
                activity.app.getClass();
                Context toastContext = SignUpType1.instance;
                Toast.makeText(toastContext, "아이디 중복 확인이 필요합니다.", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if (activity.nicknameEdit.getText().toString().replace(" ", "").equals("")) {
            activity.app.getClass();
            Context toastContext = SignUpType1.instance;
            Toast.makeText(toastContext, "닉네임 입력이 필요합니다.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The nickname needs at least 3 characters, counted with spaces as above.
        if (activity.nicknameEdit.getText().toString().length() < 3) {
            activity.app.getClass();
            Context toastContext = SignUpType1.instance;
            Toast.makeText(toastContext, "닉네임은 최소 3자 이상으로 입력하세요.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The nickname likewise must equal checkedNickname exactly.
        if (!activity.nicknameEdit.getText().toString().equals(activity.checkedNickname)) {
            activity.app.getClass();
            Context toastContext = SignUpType1.instance;
            Toast.makeText(toastContext, "닉네임 중복 확인이 필요합니다.", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!signTypeKakao) {
            if (activity.pwEdit.getText().toString().replace(" ", "").equals("")) {
                activity.app.getClass();
                Context toastContext = SignUpType1.instance;
                Toast.makeText(toastContext, "비밀번호를 입력하세요.", Toast.LENGTH_SHORT).show();
                return;
            }
            // Passwords need 10 or more characters; the confirm field is checked only after that.
            if (activity.pwEdit.getText().toString().length() < 10) {
                activity.app.getClass();
                Context toastContext = SignUpType1.instance;
                Toast.makeText(toastContext, "비밀번호는 최소 10자 이상이여야 합니다.", Toast.LENGTH_SHORT).show();
                return;
            } else if (activity.pwReEdit.getText().toString().replace(" ", "").equals("")) {
                activity.app.getClass();
                Context toastContext = SignUpType1.instance;
                Toast.makeText(toastContext, "비밀번호를 한번더 입력해주세요.", Toast.LENGTH_SHORT).show();
                return;
            } else if (!activity.pwEdit.getText().toString().equals(activity.pwReEdit.getText().toString())) {
                activity.app.getClass();
                Context toastContext = SignUpType1.instance;
                Toast.makeText(toastContext, "비밀번호와 확인이 일치하지 않습니다.", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Only emptiness is checked here; the address format is tested after all required fields.
        if (activity.emailEdit.getText().toString().replace(" ", "").equals("")) {
            activity.app.getClass();
            Context toastContext = SignUpType1.instance;
            Toast.makeText(toastContext, "이메일을 입력해주세요.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (activity.nameEdit.getText().toString().replace(" ", "").equals("")) {
            activity.app.getClass();
            Context toastContext = SignUpType1.instance;
            Toast.makeText(toastContext, "담당자 성함을 입력해주세요.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (activity.businessNameEdit.getText().toString().replace(" ", "").equals("")) {
            activity.app.getClass();
            Context toastContext = SignUpType1.instance;
            Toast.makeText(toastContext, "상호를 입력해주세요.(비사업자는 예비 상호 입력)", Toast.LENGTH_SHORT).show();
            return;
        }
        // Business type "Y" needs the registration number, an address and a photo. Every other
        // type needs only the photo.
        if (activity.businessType.equals("Y")) {
            if (activity.businessNumEdit.getText().toString().replace(" ", "").equals("")) {
                activity.app.getClass();
                Context toastContext = SignUpType1.instance;
                Toast.makeText(toastContext, "사업자등록증 번호를 입력해주세요.", Toast.LENGTH_SHORT).show();
                return;
            }
            // For type "Y", roadAddress on addressData must be filled; spaces alone fail.
            if (activity.addressData.roadAddress.replace(" ", "").equals("")) {
                activity.app.getClass();
                Context toastContext = SignUpType1.instance;
                Toast.makeText(toastContext, "업체 주소를 입력해주세요.", Toast.LENGTH_SHORT).show();
                return;
            }
            // A photo counts as chosen once imageBytes is non-null; its size is not checked.
            if (activity.uploadFile.imageBytes == null) {
                activity.app.getClass();
                Context toastContext = SignUpType1.instance;
                Toast.makeText(toastContext, "사업자 등록증 사진을 업로드 해주세요.", Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (activity.uploadFile.imageBytes == null) {
            activity.app.getClass();
            Context toastContext = SignUpType1.instance;
            Toast.makeText(toastContext, "대표자 신분을 확인 할 수 있는 사진을 업로드 해주세요.", Toast.LENGTH_SHORT).show();
            return;
        }
        String email = activity.emailEdit.getText().toString();
        String baseUrl = MyApplication.baseUrl;
        boolean valid = false;
        // The format test uses Android's Patterns.EMAIL_ADDRESS, so an address passes only if that
        // pattern matches the whole string.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            activity.app.getClass();
            Context toastContext = SignUpType1.instance;
            Toast.makeText(toastContext, "이메일 형식이 올바르지 않습니다.", Toast.LENGTH_SHORT).show();
        } else if (!activity.term1Check.isChecked()) {
            activity.app.getClass();
            Context toastContext = SignUpType1.instance;
            Toast.makeText(toastContext, "이용약관 동의가 필요합니다.", Toast.LENGTH_SHORT).show();
        } else if (!activity.term2Check.isChecked()) {
            activity.app.getClass();
            Context toastContext = SignUpType1.instance;
            Toast.makeText(toastContext, "개인정보처리방침 동의가 필요합니다.", Toast.LENGTH_SHORT).show();
        } else if (!activity.term3Check.isChecked()) {
            activity.app.getClass();
            Context toastContext = SignUpType1.instance;
            Toast.makeText(toastContext, "위치정보 이용약관 동의가 필요합니다.", Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }
        if (valid) {
            // requestCode is set to 3 before the call, the same value passed to sendRequest.
            activity.requestCode = 3;
            SignUpType1.sendRequest(activity, 3);
        }
    }
}
