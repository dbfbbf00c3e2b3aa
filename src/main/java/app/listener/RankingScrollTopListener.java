package app.listener;

import android.view.View;

/**
 * Click handler that calls listView.c0 with 0 on the parent AdListLoader.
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
