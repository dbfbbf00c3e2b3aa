/*
 * Opens the Terms screen with type "default_provision" from the first sign-up screen.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import com.zaldeto.MoonlitNight.SignUpType1;
import com.zaldeto.MoonlitNight.Terms;

public final class OpenTermsListener implements View.OnClickListener {
	public final SignUpType1 signUp;

	public OpenTermsListener(final SignUpType1 signUp) {
		this.signUp = signUp;
	}

	@Override
	public void onClick(View v) {
		// The Intent takes the static instance as its context, but the activity held in `signUp`
		// starts it, so the two should be the same live screen.
		Intent intent = new Intent(SignUpType1.instance, Terms.class);
		intent.putExtra("type", "default_provision");
		signUp.startActivity(intent);
	}
}
