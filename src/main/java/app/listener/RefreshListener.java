/*
 * Handles swipe-to-refresh on a profile list tab. The spinner is hidden first and then reload is
 * called, so the indicator never stays on while the list reloads.
 */
package app.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
   public final ProfileListTab host;

   public RefreshListener(ProfileListTab host) {
      this.host = host;
   }

   @Override
   public final void onRefresh() {
      ProfileListTab tab = this.host;
      tab.swipeRefresh.setRefreshing(false);
      tab.reload();
   }
}
