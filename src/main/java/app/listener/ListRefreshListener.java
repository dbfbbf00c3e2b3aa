/*
 * Swipe-to-refresh handler that restarts AdnList from page 1. It stops the spinner at once, resets
 * paging and items, and rebuilds the list before fetching.
 */
package app.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldeto.MoonlitNight.AdnList;

import model.PageInfo;

public final class ListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final AdnList list;
    public ListRefreshListener(final AdnList list) {this.list = list;}

    @Override
    public final void onRefresh() {
        AdnList adnList = list;
        adnList.refreshLayout.setRefreshing(false);
        // A new PageInfo drops the old page counters, so the page 1 response sets them from
        // scratch.
        adnList.pageState = new PageInfo();
        adnList.items.clear();
        adnList.setupRecyclerView();
        adnList.setupRecyclerView();

        adnList.requestType = 1;
        // requestType is set before fetchPage so the response is handled as a list page.
        adnList.fetchPage(1);
    }
}
