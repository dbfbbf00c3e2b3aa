/*
 * Closes the settings sheet of MyAdsList when the tapped view is clicked.
 */
package app.listener;

import android.view.View;

import com.zaldeto.MoonlitNight.MyAdsList;

public final class MyAdsListDismissListener implements View.OnClickListener {
	public final MyAdsList myAdsList;

	public MyAdsListDismissListener(final MyAdsList myAdsList) {
		this.myAdsList = myAdsList;
	}

	@Override
	public void onClick(View v) {
		myAdsList.settingsSheet.dismiss();
	}
}
