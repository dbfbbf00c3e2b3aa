/*
 * Closes the MapEtcActivity it was given when the bound view is clicked, without setting any
 * result here.
 */
package app.listener;

import android.view.View;

import com.zaldeto.MoonlitNight.MapEtcActivity;

public final class MapEtcCloseListener implements View.OnClickListener {

    public final MapEtcActivity activity;

    public MapEtcCloseListener(MapEtcActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
