/*
 * Keeps the AdsListLoader it was built for and, on each click, animates that loader's list back to
 * its first row.
 */
package app.listener;

import android.view.View;

/**
 * Click handler that scrolls the parent AdsListLoader's listView back to position 0.
 */
public final class RankingScrollTopListener implements View.OnClickListener {
	public final AdsListLoader parent;

	public RankingScrollTopListener(final AdsListLoader parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		parent.listView.smoothScrollToPosition(0);
	}
}
