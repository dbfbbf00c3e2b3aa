package app.listener;

import android.util.Log;

import java.io.IOException;

/**
 * Only logs the server's reply to the token update; nothing else uses it.
 */
public final class PushTokenCallback implements y9.e_2 {
	@Override
	public void c(ca.d_2 call, IOException e) {
		Log.e("error", "e : " + e + "\n\ncall : " + call);
	}

	@Override
	public void d(y9.a0_2 response) {
		final String responseV = response.k.f();
		Log.e("devTester_log", responseV);
	}
}
