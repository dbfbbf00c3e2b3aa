package app.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshListener2 implements SwipeRefreshLayout.OnRefreshListener {
	public final AdListLoader parent;

	public RefreshListener2(final AdListLoader parent) {
		this.parent = parent;
	}

	@Override
	public void onRefresh() {
		// This only stops the spinner; a pull-to-refresh reloads nothing here.
		parent.refreshLayout.setRefreshing(false);
	}
}
