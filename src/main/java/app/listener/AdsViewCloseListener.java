/*
 * Closes the held AdsViewList screen by calling finish() on it whenever the view this listener is
 * attached to is clicked.
 */
package app.listener;

import android.view.View;

import com.zaldeto.MoonlitNight.AdsViewList;

public final class AdsViewCloseListener implements View.OnClickListener {
    public final AdsViewList adsView;

    public AdsViewCloseListener(AdsViewList adsView) {
        this.adsView = adsView;
    }

    @Override
    public final void onClick(View v) {
        adsView.finish();
    }

}
