/*
 * Pull-to-refresh handler for MyAdsList that reloads the list and then clears the refresh spinner.
 */
package app.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldeto.MoonlitNight.MyAdsList;

public final class MyAdsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final MyAdsList myAds;

    public MyAdsRefreshListener(MyAdsList myAds) {
        this.myAds = myAds;
    }

    @Override
    public final void onRefresh() {
        myAds.reload();
        // Cleared as soon as reload returns, whether or not its data has arrived.
        myAds.refreshLayout.setRefreshing(false);
    }
}
