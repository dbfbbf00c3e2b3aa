/*
 * Scrolls the host panel's ad list smoothly back to the first item when the attached view is
 * clicked.
 */
package app.listener;

import android.view.View;

public final class ScrollToTopListener implements View.OnClickListener {
    public final AdsListPanel host;

    public ScrollToTopListener(AdsListPanel host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        this.host.recyclerView.smoothScrollToPosition(0);
    }
}
