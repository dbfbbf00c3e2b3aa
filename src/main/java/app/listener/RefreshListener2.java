package app.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshListener2 implements SwipeRefreshLayout.OnRefreshListener {
	public final AdsListLoader parent;

	public RefreshListener2(final AdsListLoader parent) {
		this.parent = parent;
	}

	@Override
	public void onRefresh() {
		// This only stops the spinner; a pull-to-refresh reloads nothing here.
		parent.refreshLayout.setRefreshing(false);
	}
}
