package app.listener;

import android.view.View;

import com.zaldeto.MoonlitNight.AdsViewList;

/**
 * Click handler for the ads list; scrolls the list view back to position 0.
 */
public final class AdsViewScrollTopClickListener implements View.OnClickListener {
    public final AdsViewList adsViewList;

    public AdsViewScrollTopClickListener(AdsViewList adsViewList2) {
        this.adsViewList = adsViewList2;
    }

    public final void onClick(View view) {
        this.adsViewList.listView.scrollToPosition(0);
    }
}
