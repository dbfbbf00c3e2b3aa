/*
 * Closes the SignUpType2 screen when the tapped view is clicked.
 */
package app.listener;

import android.view.View;

import com.zaldeto.MoonlitNight.SignUpType2;

public final class SignUpType2CloseListener implements View.OnClickListener {
	public final SignUpType2 activity;

	public SignUpType2CloseListener(SignUpType2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
