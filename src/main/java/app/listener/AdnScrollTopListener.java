/*
 * Click handler that returns the AdnList's recyclerView to position 0, the top of the list,
 * without reloading or changing any items.
 */
package app.listener;

import android.view.View;

import com.zaldeto.MoonlitNight.AdnList;

public final class AdnScrollTopListener implements View.OnClickListener {
    private final AdnList list;

    public AdnScrollTopListener(AdnList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View v) {
        this.list.recyclerView.scrollToPosition(0);
    }
}
