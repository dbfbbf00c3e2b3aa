/*
 * Pull-to-refresh handler that starts the ads list over from a new PageInfo, with the old rows
 * removed.
 */
package app.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import model.PageInfo;

/**
 * Pull-to-refresh for AdsListPanel: resets paging and items, then reloads ads. The spinner is
 * stopped right after loadAds is called.
 */
public final class AdsPanelRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final AdsListPanel owner;

    public AdsPanelRefreshListener(AdsListPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.page = new PageInfo();
        // Items are cleared before setupRecycler, so the list is redrawn empty before loadAds
        // runs.
        owner.items.clear();
        owner.setupRecycler();
        owner.setupRecycler();
        owner.loadAds();
        owner.refreshLayout.setRefreshing(false);
    }
}
