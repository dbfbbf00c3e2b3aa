/*
 * Lets the keyboard's Done action submit the login form by clicking the login button, so the same
 * checks run as on a tap. Other actions return false and keep their default handling.
 */
package app.listener;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.zaldeto.MoonlitNight.Login;

public final class LoginEditorActionListener implements TextView.OnEditorActionListener {
    public final Login login;

    public LoginEditorActionListener(Login login) {
        this.login = login;
    }

    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        this.login.loginButton.performClick();
        return true;
    }
}
