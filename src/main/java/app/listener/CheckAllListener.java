/*
 * Listener for the "agree to all" terms checkbox on the SignUpType2 screen: it copies the new
 * checked state onto the screen's four individual consent checkboxes.
 */
package app.listener;

import android.widget.CompoundButton;

import com.zaldeto.MoonlitNight.SignUpType2;

/**
 * 약관 "전체 동의" 체크박스 변경 리스너.
 * 하위 체크박스 4개를 같은 상태로 맞춘다.
 */
public final class CheckAllListener implements CompoundButton.OnCheckedChangeListener {

    /** 가입 화면. */
    public final SignUpType2 signUpType2;

    public CheckAllListener(SignUpType2 signUpType2) {
        this.signUpType2 = signUpType2;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SignUpType2 signUpType2 = this.signUpType2;
        // The same isChecked value goes to all four boxes, so unchecking the master box clears
        // every box, including the push consent box.
        signUpType2.termsCheck1.setChecked(isChecked);
        signUpType2.termsCheck2.setChecked(isChecked);
        signUpType2.termsCheck3.setChecked(isChecked);
        signUpType2.pushAgreeCheck.setChecked(isChecked);
    }
}
