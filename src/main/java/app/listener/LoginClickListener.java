/*
 * Checks the login form on click. When the id and password fields both pass, it marks the login
 * type "N" and calls Login.requestLogin; a failed check shows a toast and sends nothing.
 */
package app.listener;

import android.view.View;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.Login;

import androidx.appcompat.view.menu.FormHelpers;

public final class LoginClickListener implements View.OnClickListener {
    public final Login login;

    public LoginClickListener(Login login) {
        this.login = login;
    }

    public final void onClick(View view) {
        int ok = 1;
        // The id is checked before the password, and only the first empty field is reported.
        if (FormHelpers.replacedTextEquals(this.login.idField, " ", "", "")) {
            Toast.makeText(Login.instance, "아이디를 입력하세요.", Toast.LENGTH_SHORT).show();
            ok = 0;
        } else if (FormHelpers.replacedTextEquals(this.login.pwField, " ", "", "")) {
            Toast.makeText(Login.instance, "비밀번호를 입력하세요.", Toast.LENGTH_SHORT).show();
            ok = 0;
        }
        if (ok != 0) {
            this.login.socialType = "N";
            Login.requestLogin(this.login);
        }
    }
}
