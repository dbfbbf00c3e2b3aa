/*
 * On a pull-to-refresh gesture, hides the spinner at once and asks the PushListTab to reload.
 */
package app.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class SwipeRefreshHandler implements SwipeRefreshLayout.OnRefreshListener {
    public final PushListTab owner;
    public SwipeRefreshHandler(PushListTab owner) { this.owner = owner; }
    @Override
    public final void onRefresh() {
        PushListTab tab = this.owner;
        tab.refreshLayout.setRefreshing(false);
        tab.reload();
    }
}
