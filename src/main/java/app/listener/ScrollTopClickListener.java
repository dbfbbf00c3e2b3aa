package app.listener;

import android.view.View;

/**
 * Passes position 0 to the profile list's c0 on click.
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
