/*
 * Receives the result of the social SDK's user lookup. An error is only logged. A user's numeric
 * id is stored on the Login screen as a string, socialType is set to "Y", and the login request is
 * then sent.
 */
package app.listener;

import android.util.Log;

import com.kakao.sdk.user.model.User;
import com.zaldeto.MoonlitNight.Login;

public final class LoginKakaoCallback implements kotlin.jvm.functions.Function2 {
	public final Login login;

	public LoginKakaoCallback(final Login login) {
		this.login = login;
	}

	@Override
	public Object invoke(final Object userObject, final Object errorObject) {
		User user = (User) userObject;
		Throwable error = (Throwable) errorObject;
		if (error != null) {
			Log.e("kakao", "invoke: " + error.getLocalizedMessage());
		} else if (user != null) {
			Log.e("kakao", "id " + user.getId());

			// Both fields are set before requestLogin, which runs right after and reads the login
			// screen's state.
			login.savedKakaoId = String.valueOf(user.getId());
			login.socialType = "Y";
			Login.requestLogin(login);
		}
		return null;
	}
}
