/*
 * Menu-button handler for MainActivity: on each click it refreshes the side menu's contents, then
 * slides open the activity's drawer panel.
 */
package app.listener;

import android.view.View;

import com.zaldeto.MoonlitNight.MainActivity;

public final class SideMenuOpenListener implements View.OnClickListener {
    public final MainActivity activity;
    public SideMenuOpenListener(MainActivity activity) { this.activity = activity; }
    @Override
    public final void onClick(View view) {
        // The side menu is rebuilt before the drawer panel is passed to drawerLayout.
        activity.bindSideMenu();
        activity.drawerLayout.openDrawer(activity.drawerPanel);
    }
}
