/*
 * Handles pull-to-refresh on ChatListTab by stopping the spinner at once and then calling reload.
 */
package app.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldeto.MoonlitNight.ChatListTab;

public final class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final ChatListTab fragment;

    public SwipeRefreshListener(ChatListTab fragment) {
        this.fragment = fragment;
    }

    public final void onRefresh() {
        ChatListTab chatListTab = this.fragment;
        // Stopping the spinner before reload keeps the pull indicator from staying on screen while
        // reload runs.
        chatListTab.refreshLayout.setRefreshing(false);
        chatListTab.reload();
    }
}
