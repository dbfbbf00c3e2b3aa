package app.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class SwipeRefreshHandler implements SwipeRefreshLayout.OnRefreshListener {
    public final PushListTab owner;
    public SwipeRefreshHandler(PushListTab owner) { this.owner = owner; }
    @Override
    public final void onRefresh() {
        PushListTab t = this.owner;
        // The refresh indicator is stopped before reload runs, not after it.
        t.refreshLayout.setRefreshing(false);
        t.reload();
    }
}
