/*
 * Bridges the login HTTP call to the Login screen. A network failure closes its loading dialog and
 * shows the network-error toast. A reply is read on the callback thread and handed to
 * LoginResponseHandler on the UI thread.
 */
package app.listener;

import android.util.Log;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.Login;
import com.zaldeto.MoonlitNight.R;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.Callback;

import java.io.IOException;

public final class LoginCallback implements Callback {
	public final Login login;

	public LoginCallback(final Login login) {
		this.login = login;
	}

	@Override
	public void onFailure(final Call call, final IOException e) {
		Log.e("error", "e : " + e + "\n\ncall : " + call);
		login.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				login.loadingDialog.dismiss();
				Toast.makeText(login, R.string.network_error, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onResponse(final Call call, final Response response) throws IOException {
		// The body is read to a string here, off the UI thread, because reading it is blocking
		// I/O. Only the finished string crosses to the UI thread.
		final String json = response.body().string();
		login.runOnUiThread(new LoginResponseHandler(login, json));
	}
}
