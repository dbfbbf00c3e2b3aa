package app.listener;

import android.view.View;

import com.zaldeto.MoonlitNight.SignUpSelect;

/**
 * Closes the SignUpSelect screen when clicked.
 */
public final class FinishClickListener2 implements View.OnClickListener {
    public final SignUpSelect signUpSelect;

    public FinishClickListener2(SignUpSelect signUpSelect2) {
        this.signUpSelect = signUpSelect2;
    }

    public final void onClick(View view) {
        this.signUpSelect.finish();
    }
}
