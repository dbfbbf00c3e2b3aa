/*
 * Mirrors the "agree to all" checkbox onto the four terms checkboxes, checking or clearing all of
 * them together.
 */
package app.listener;

import android.widget.CompoundButton;

import com.zaldeto.MoonlitNight.SignUpType1;

public final class SignUpType1CheckAllListener implements CompoundButton.OnCheckedChangeListener {
	public final SignUpType1 signUp;

	public SignUpType1CheckAllListener(final SignUpType1 signUp) {
		this.signUp = signUp;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// `setChecked` with an unchanged value does nothing, so only boxes whose state differs are
		// changed.
		signUp.term1Check.setChecked(isChecked);
		signUp.term2Check.setChecked(isChecked);
		signUp.term3Check.setChecked(isChecked);
		signUp.term4Check.setChecked(isChecked);
	}
}
