package app.listener;

import android.view.View;

/**
 * Passes position 0 to the profile list's c0 on click.
 */
public final class ScrollTopClickListener implements View.OnClickListener {
    public final ProfileListTab filterBar;

    public ScrollTopClickListener(ProfileListTab profileListTab) {
        this.filterBar = profileListTab;
    }

    public final void onClick(View view) {
        this.filterBar.list.smoothScrollToPosition(0);
    }
}
