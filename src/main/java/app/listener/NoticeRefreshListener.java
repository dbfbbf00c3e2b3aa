package app.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldeto.MoonlitNight.NoticeList;

import model.PageInfo;

public final class NoticeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final NoticeList list;

    public NoticeRefreshListener(NoticeList list) {
        this.list = list;
    }

    @Override
    public final void onRefresh() {
        NoticeList a = this.list;
        // Paging and items are reset before loadNotices, so a refresh starts from the first page.
        // The spinner is cleared right after the load starts.
        a.paging = new PageInfo();
        a.notices.clear();
        a.setupList();
        a.setupList();
        a.loadNotices();
        a.swipeRefresh.setRefreshing(false);
    }
}
