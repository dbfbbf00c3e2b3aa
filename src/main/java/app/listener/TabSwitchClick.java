/*
 * Click handler that tells the MainTabController to select tab 1, whichever view was clicked.
 */
package app.listener;

import android.view.View;

public final class TabSwitchClick implements View.OnClickListener
{
    public final MainTabController host;
    public TabSwitchClick(final MainTabController host) {this.host = host;}

    public final void onClick(final View v)
    {
        host.selectTab(1);
    }
}
