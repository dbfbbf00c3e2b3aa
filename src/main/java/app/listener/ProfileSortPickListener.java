/*
 * Builds a cancelable list dialog over owner.context. Its item callback is the only code here that
 * writes owner.order, and nothing here triggers a reload.
 */
package app.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.zaldeto.MoonlitNight.R;

/**
 * Sort picker for ProfileListTab. It shows the chosen label and sets order, but it reloads
 * nothing.
 */
public final class ProfileSortPickListener implements View.OnClickListener {
	public final ProfileListTab owner;

	public ProfileSortPickListener(final ProfileListTab owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// The array order fixes the index-to-code mapping in the switch below, so reordering the
		// labels means reordering the cases too.
		final CharSequence[] items = {"NEW 가입자", "최근접속순", "거리순"};

		AlertDialog.Builder dialog = new AlertDialog.Builder(owner.context, R.style.AlertDialogCustom);
		dialog.setTitle("정렬 방법 선택")
				.setCancelable(true)
				.setItems(items,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int item) {
								// The label comes from the same array the dialog shows, so it
								// always matches the picked row.
								owner.listTypeText.setText(items[item]);

								// The order codes are: new members "N", recent access "0",
								// distance "1". ResetFormListener restores "N".
								switch (item) {
									case 0:
										owner.order = "N";
										break;
									case 1:
										owner.order = "0";
										break;
									case 2:
										owner.order = "1";
										break;
								}
							}
						}).show();
	}
}
