/*
 * Resets the list filters on ProfileListTab: region and job become empty, order becomes "N", and
 * the labels match those values. The list itself is not reloaded here.
 */
package app.listener;

import android.view.View;
import android.widget.Toast;

public final class ResetFormListener implements View.OnClickListener {
	public final ProfileListTab owner;

	public ResetFormListener(final ProfileListTab owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.sido = "";
		owner.job = "";
		// "N" goes with the "NEW 가입자" label set just below, so the stored order and the shown text
		// stay in step.
		owner.order = "N";
		owner.listTypeText.setText("NEW 가입자");
		owner.businessText.setText("");
		owner.sidoText.setText("");
		Toast.makeText(owner.context, "초기화 되었습니다.", Toast.LENGTH_SHORT).show();
	}
}
