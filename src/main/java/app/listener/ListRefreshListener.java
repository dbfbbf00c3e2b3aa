package app.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldeto.MoonlitNight.AdnList;

public final class ListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final AdnList list;
    public ListRefreshListener(final AdnList list) {this.list = list;}

    @Override
    public final void onRefresh() {
        AdnList l = list;
        // The spinner stops at once. The reload does not wait on it.
        l.refreshLayout.setRefreshing(false);
        // Paging state and rows are reset so the next response starts from page 1 with no stale
        // items.
        l.pageState = new model.PageInfo();
        l.items.clear();
        l.setupRecyclerView();
        l.setupRecyclerView();

        l.requestType = 1;
        // page is set before fetchPage so the response is handled as a list page.
        l.fetchPage(1);
    }
}
