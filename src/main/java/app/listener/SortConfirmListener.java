/*
 * Click handler for the sort sheet's confirm button. It dismisses the BlogTab's filterSheet first,
 * then calls reset() on the same tab.
 */
package app.listener;

import android.view.View;

import com.zaldeto.MoonlitNight.BlogTab;

public final class SortConfirmListener implements View.OnClickListener {
    private final BlogTab tab;

    public SortConfirmListener(BlogTab tab) {
        this.tab = tab;
    }

    @Override
    public final void onClick(View v) {
        BlogTab blogTab = this.tab;
        blogTab.filterSheet.dismiss();
        blogTab.reset();
    }
}
