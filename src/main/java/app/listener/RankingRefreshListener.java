/*
 * Swipe handler bound to AdsListLoader: it reaches the loader's refreshLayout through parent and
 * sets its refreshing state to false as soon as the gesture fires.
 */
package app.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RankingRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	public final AdsListLoader parent;

	public RankingRefreshListener(final AdsListLoader parent) {
		this.parent = parent;
	}

	@Override
	public void onRefresh() {
		// This only stops the spinner; a pull-to-refresh reloads nothing here.
		parent.refreshLayout.setRefreshing(false);
	}
}
