package app.listener;

import android.view.View;

/**
 * Scrolls the profile list back to position 0 on click.
 */
public final class ScrollTopClickListener implements View.OnClickListener {
    public final ProfileListTab tab;

    public ScrollTopClickListener(ProfileListTab profileListTab) {
        this.tab = profileListTab;
    }

    public final void onClick(View view) {
        this.tab.list.smoothScrollToPosition(0);
    }
}
