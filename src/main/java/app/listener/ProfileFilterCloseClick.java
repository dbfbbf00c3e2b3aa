package app.listener;

import android.view.View;

/**
 * Closes the ProfileListTab filter sheet without changing any filter value.
 */
public final class ProfileFilterCloseClick implements View.OnClickListener {
    public final ProfileListTab dialogHolder;

    public ProfileFilterCloseClick(ProfileListTab dialogHolder) {
        this.dialogHolder = dialogHolder;
    }

    @Override
    public final void onClick(View v) {
        dialogHolder.filterSheet.dismiss();
    }
}
