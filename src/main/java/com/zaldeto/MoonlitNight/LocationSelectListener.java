/*
 * Turns a tapped row of the location dialog back into its name and uid, and stores both on the
 * page.
 */
package com.zaldeto.MoonlitNight;

import android.content.DialogInterface;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LocationSelectListener implements DialogInterface.OnClickListener {
    public final LocationClickListener clickListener;
    public final Map map;

    public LocationSelectListener(LocationClickListener locationClickListener, LinkedHashMap map) {
        super();
        this.clickListener = locationClickListener;
        this.map = map;
    }

    @Override
    public final void onClick(DialogInterface dialog, int pos) {
        // pos indexes the map's key order, which matches the dialog rows. The uid under that name
        // becomes userLocation, which step 4 sends.
        this.clickListener.page.userLocation = (String)this.map.get(this.map.keySet().toArray()[pos]);

        this.clickListener.page.userLocationText.setText(((String[])this.map.keySet().toArray(new String[this.map.size()]))[pos]);
    }
}
