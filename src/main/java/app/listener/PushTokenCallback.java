/*
 * Logs the outcome of the push-token upload and does nothing else. There is no retry and no change
 * to the UI.
 */
package app.listener;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class PushTokenCallback implements Callback {
	@Override
	public void onFailure(Call call, IOException e) {
		Log.e("error", "e : " + e + "\n\ncall : " + call);
	}

	@Override
	public void onResponse(Call call, Response response) throws IOException {
		// `string()` reads the whole body and closes it, so it can be read only once.
		final String body = response.body().string();
		Log.e("devTester_log", body);
	}
}
