/*
 * Click handler on the login screen that opens SignUpSelect with sign_type general. The login
 * activity is not finished, so it stays beneath the sign-up flow.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import com.zaldeto.MoonlitNight.Login;
import com.zaldeto.MoonlitNight.SignUpSelect;

public final class LoginSignUpClick implements View.OnClickListener {
    public final Login login;

    public LoginSignUpClick(Login login) {
        this.login = login;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(Login.instance, SignUpSelect.class);
        intent.putExtra("sign_type", "general");
        login.startActivity(intent);
    }
}
