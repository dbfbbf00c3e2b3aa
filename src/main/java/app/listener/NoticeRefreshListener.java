/*
 * Swipe-to-refresh handler that restarts NoticeList paging from a new PageInfo, empties notices,
 * sets up the list and loads notices again.
 */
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
        NoticeList noticeList = this.list;
        noticeList.paging = new PageInfo();
        noticeList.notices.clear();
        noticeList.setupList();
        noticeList.setupList();
        noticeList.loadNotices();
        // The spinner is turned off as soon as loadNotices returns, not when any results arrive.
        noticeList.swipeRefresh.setRefreshing(false);
    }
}
