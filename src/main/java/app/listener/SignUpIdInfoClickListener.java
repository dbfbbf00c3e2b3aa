/*
 * Click listener that shows a short toast explaining the sign-up user ID field. The toast goes
 * through ClientHelpers.toast, using the activity's app and the static SignUpType1 instance.
 */
package app.listener;

import android.view.View;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.SignUpType1;

import androidx.fragment.app.ClientHelpers;

public final class SignUpIdInfoClickListener implements View.OnClickListener {
    public final SignUpType1 signUpType;

    public SignUpIdInfoClickListener(SignUpType1 signUpType) {
        this.signUpType = signUpType;
    }

    @Override
    public final void onClick(View v) {
        String message = "카카오에서 제공하는 사용자 식별 ID입니다.";
        ClientHelpers.toast(this.signUpType.app, SignUpType1.instance, message, Toast.LENGTH_SHORT);
    }
}
