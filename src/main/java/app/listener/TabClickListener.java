/*
 * Click listener that selects tab 0 on its MainTabController owner, whichever view was clicked.
 */
package app.listener;

import android.view.View;

public final class TabClickListener implements View.OnClickListener {
    public final MainTabController owner;

    public TabClickListener(MainTabController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.selectTab(0);
    }
}
