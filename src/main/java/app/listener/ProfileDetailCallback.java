package app.listener;

import android.util.Log;

import com.zaldeto.MoonlitNight.ProfileDetail;

import java.io.IOException;

/**
 * Callback for profile requests. The body is read here and parsed on the UI thread.
 */
public final class ProfileDetailCallback implements y9.e_2 {
	public final ProfileDetail profile;

	public ProfileDetailCallback(final ProfileDetail profile) {
		this.profile = profile;
	}

	@Override
	public void c(final ca.d_2 call, final IOException e) {
		Log.e("error", "e : " + e + "\n\ncall : " + call);
	}

	@Override
	public void d(final y9.a0_2 response) {
		final String json = response.k.f();
		// ProfileDetailResponseTask touches views, so it must run on the UI thread.
		profile.runOnUiThread(new ProfileDetailResponseTask(profile, json));
	}
}
