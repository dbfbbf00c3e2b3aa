/*
 * Pull-to-refresh handler for the blog tab that leaves all reloading to BlogTab.reset.
 */
package app.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldeto.MoonlitNight.BlogTab;

// SwipeRefreshLayout listener for the blog tab: stops the refresh indicator and resets the tab.
public final class BlogRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * The tab supplies both the refresh layout and the reset step.
     */
    public final BlogTab owner;

    public BlogRefreshListener(BlogTab owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        // The indicator is cleared first instead of waiting for reset to finish.
        owner.refreshLayout.setRefreshing(false);
        owner.reset();
    }
}
