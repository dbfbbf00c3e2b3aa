/*
 * Dismiss-only click handler for ProfileListTab's filter sheet; unlike the apply listener, it
 * never calls reload, so the list stays as it was.
 */
package app.listener;

import android.view.View;

/**
 * Closes the ProfileListTab filter sheet without changing any filter value.
 */
public final class ProfileFilterCloseClick implements View.OnClickListener {
    public final ProfileListTab tab;

    public ProfileFilterCloseClick(ProfileListTab tab) {
        this.tab = tab;
    }

    @Override
    public final void onClick(View v) {
        tab.filterSheet.dismiss();
    }
}
