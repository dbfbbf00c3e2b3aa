/*
 * Closes the WindowSetAds screen when the tapped view is clicked.
 */
package app.listener;

import android.view.View;

import com.zaldeto.MoonlitNight.WindowSetAds;

public final class WindowSetAdsCloseListener implements View.OnClickListener {
	public final WindowSetAds windowSetAds;

	public WindowSetAdsCloseListener(final WindowSetAds windowSetAds) {
		this.windowSetAds = windowSetAds;
	}

	@Override
	public void onClick(View v) {
		windowSetAds.finish();
	}
}
