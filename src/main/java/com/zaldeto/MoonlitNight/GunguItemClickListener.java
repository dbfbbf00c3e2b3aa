/*
 * Handles a click in the gungu dialog. Index i follows the map's insertion order, just like the
 * dialog items, so it picks the i-th key. That key's uid goes to InsAds.gunguCode and its name is
 * shown in gunguText.
 */
package com.zaldeto.MoonlitNight;

import android.content.DialogInterface;

import java.util.LinkedHashMap;
import java.util.Map;

public final class GunguItemClickListener implements DialogInterface.OnClickListener {
    public final GunguClickListener gungu;
    public final Map map;

    public GunguItemClickListener(GunguClickListener gunguClickListener, LinkedHashMap map) {
        gungu = gunguClickListener;
        this.map = map;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        gungu.ads.gunguCode = (String) map.get(
                map.keySet().toArray()[i]
        );

        gungu.ads.gunguText.setText(
                ((String[]) map.keySet().toArray(new String[map.size()]))[i]
        );
    }
}
