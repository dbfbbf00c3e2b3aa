/*
 * Shows a toast explaining the Kakao user identification ID when the info button is tapped, using
 * the sign-up screen's app object and instance.
 */
package app.listener;

import android.view.View;

import com.zaldeto.MoonlitNight.SignUpType2;

import androidx.fragment.app.ClientHelpers;

/** 카카오 사용자 ID 안내 버튼 */
public final class SignUpType2IdInfoClickListener implements View.OnClickListener {

    public final SignUpType2 signUp;

    public SignUpType2IdInfoClickListener(SignUpType2 signUp) {
        this.signUp = signUp;
    }

    @Override
    public final void onClick(View v) {
        ClientHelpers.toast(signUp.app, SignUpType2.instance,
                "카카오에서 제공하는 사용자 식별 ID입니다.", 0);
    }
}
