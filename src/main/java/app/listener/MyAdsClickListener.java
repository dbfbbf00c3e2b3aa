/*
 * Opens the MyAdsList screen on click, building the Intent from the static MainActivity.instance
 * but starting it through the activity passed to the constructor.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import com.zaldeto.MoonlitNight.MainActivity;
import com.zaldeto.MoonlitNight.MyAdsList;

// Opens the user's advertisement list (my ads).
public final class MyAdsClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public MyAdsClickListener(MainActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(MainActivity.instance, MyAdsList.class));
    }
}
