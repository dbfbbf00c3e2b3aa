package app.listener;

import android.util.Log;

import com.zaldeto.MoonlitNight.Login;

import java.io.IOException;

/**
 * Callback for login requests. The body is parsed by LoginResponseHandler on the UI thread.
 */
public final class LoginCallback implements y9.e_2 {
	public final Login login;

	public LoginCallback(final Login login) {
		this.login = login;
	}

	@Override
	public void c(final ca.d_2 call, final IOException e) {
		Log.e("error", "e : " + e + "\n\ncall : " + call);
	}

	@Override
	public void d(final y9.a0_2 response) {
		final String json = response.k.f();
		login.runOnUiThread(new LoginResponseHandler(login, json));
	}
}
