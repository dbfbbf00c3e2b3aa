/*
 * Handles pull-to-refresh on AdsViewList: it hides the spinner at once, empties the items,
 * rebuilds the list view and asks for the list again.
 */
package app.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldeto.MoonlitNight.AdsViewList;

public final class AdsViewRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final AdsViewList adsViewList;

    public AdsViewRefreshListener(AdsViewList adsViewList2) {
        this.adsViewList = adsViewList2;
    }

    @Override
    public final void onRefresh() {
        this.adsViewList.refreshLayout.setRefreshing(false);
        // Cleared before the rebuild, so the new request fills an empty list.
        this.adsViewList.items.clear();
        this.adsViewList.setupRecyclerView();
        this.adsViewList.setupRecyclerView();
        this.adsViewList.requestUserList();
    }
}
