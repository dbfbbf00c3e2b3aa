/*
 * On click, marks menu 1 as pending on MainActivity and asks it to send the request for that menu.
 */
package app.listener;

import android.view.View;

import com.zaldeto.MoonlitNight.MainActivity;

public final class MainTabListener implements View.OnClickListener
{
    public final MainActivity activity;
    public MainTabListener(MainActivity activity) { this.activity = activity; }

    @Override
    public final void onClick(View view) {
        activity.pendingMenu = 1;
        activity.sendMenuRequest(1);
    }

}
