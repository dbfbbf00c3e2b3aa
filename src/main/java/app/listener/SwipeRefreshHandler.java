package app.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class SwipeRefreshHandler implements SwipeRefreshLayout.f_2 {
    public final PushListTab owner;
    public SwipeRefreshHandler(PushListTab owner) { this.owner = owner; }
    @Override
    public final void a() {
        PushListTab t = this.owner;
        // The refresh indicator is stopped before reload runs, not after it.
        t.refreshLayout.setRefreshing(false);
        t.reload();
    }
}
