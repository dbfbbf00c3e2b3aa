/*
 * Swipe-to-refresh handler for ReplyList. It hides the refresh spinner first and then calls
 * reload(), so the spinner is already off while the reload runs.
 */
package app.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldeto.MoonlitNight.ReplyList;

public final class ReplyRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final ReplyList list;

    public ReplyRefreshListener(ReplyList list) {
        this.list = list;
    }

    @Override
    public final void onRefresh() {
        ReplyList replyList = this.list;
        replyList.refreshLayout.setRefreshing(false);
        replyList.reload();
    }
}
