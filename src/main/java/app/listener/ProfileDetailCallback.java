/*
 * Bridges the profile HTTP call to the ProfileDetail screen. On a network failure it closes the
 * progress dialog and shows the network-error toast. A reply body is read on the network thread
 * and parsed by ProfileDetailResponseTask on the UI thread.
 */
package app.listener;

import android.util.Log;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.ProfileDetail;
import com.zaldeto.MoonlitNight.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class ProfileDetailCallback implements Callback {
	public final ProfileDetail profile;

	public ProfileDetailCallback(final ProfileDetail profile) {
		this.profile = profile;
	}

	@Override
	public void onFailure(final Call call, final IOException e) {
		Log.e("error", "e : " + e + "\n\ncall : " + call);
		profile.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				profile.progressDialog.dismiss();
				Toast.makeText(profile, R.string.network_error, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onResponse(final Call call, final Response response) throws IOException {
		// Reading the body is blocking I/O, so it happens here before the switch to the UI thread.
		final String json = response.body().string();
		profile.runOnUiThread(new ProfileDetailResponseTask(profile, json));
	}
}
