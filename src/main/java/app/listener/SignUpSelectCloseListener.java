/*
 * Click handler tied to one SignUpSelect screen; any click finishes that activity, removing it
 * from the back stack.
 */
package app.listener;

import android.view.View;

import com.zaldeto.MoonlitNight.SignUpSelect;

/**
 * Closes the SignUpSelect screen when clicked.
 */
public final class SignUpSelectCloseListener implements View.OnClickListener {
    public final SignUpSelect signUpSelect;

    public SignUpSelectCloseListener(SignUpSelect signUpSelect) {
        this.signUpSelect = signUpSelect;
    }

    public final void onClick(View view) {
        this.signUpSelect.finish();
    }
}
