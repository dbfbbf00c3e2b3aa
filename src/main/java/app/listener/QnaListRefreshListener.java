/*
 * Swipe-to-refresh handler that hides the spinner at once, resets paging and the item list, runs
 * setupList, and requests the list again with requestType 1.
 */
package app.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldeto.MoonlitNight.QnaList;

import model.PageInfo;

public final class QnaListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final QnaList list;

    public QnaListRefreshListener(QnaList list) {
        this.list = list;
    }

    @Override
    public final void onRefresh() {
        this.list.refreshLayout.setRefreshing(false);
        // A new PageInfo restarts paging from its initial state before the items are cleared.
        this.list.paging = new PageInfo();
        this.list.items.clear();
        this.list.setupList();
        this.list.setupList();
        this.list.requestType = 1;
        this.list.requestList();
    }
}
