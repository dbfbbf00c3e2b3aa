/*
 * Click listener that finishes the SignUpType1 activity it holds, closing that sign-up screen.
 */
package app.listener;

import android.view.View;

import com.zaldeto.MoonlitNight.SignUpType1;

public final class SignUpFinishClickListener implements View.OnClickListener {
    public final SignUpType1 signUpType;

    public SignUpFinishClickListener(SignUpType1 signUpType) {
        this.signUpType = signUpType;
    }

    @Override
    public final void onClick(View v) {
        this.signUpType.finish();
    }
}
