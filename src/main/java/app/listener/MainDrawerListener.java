/*
 * Drawer listener for MainActivity that rebuilds the side menu each time the drawer finishes
 * opening, so the menu shows the state of that moment.
 */
package app.listener;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.zaldeto.MoonlitNight.MainActivity;

// MainActivity's side drawer: the side menu is filled whenever the drawer opens, also by a swipe.
public final class MainDrawerListener implements DrawerLayout.DrawerListener {
    public final MainActivity activity;
    public MainDrawerListener(MainActivity activity) { this.activity = activity; }

    @Override
    public final void onDrawerOpened(View drawerView) {
        activity.bindSideMenu();
    }

    /**
     * Slide, close and state changes need no work; these methods are empty because the interface
     * requires them.
     */
    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset) {}

    @Override
    public final void onDrawerClosed(View drawerView) {}

    @Override
    public final void onDrawerStateChanged(int newState) {}
}
