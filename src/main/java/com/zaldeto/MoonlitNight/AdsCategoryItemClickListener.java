/*
 * Dialog callback paired with AdsCategoryClickListener: it turns the tapped row index back into a
 * key of the shared map and writes that key's uid and name into the InsAds form.
 */
package com.zaldeto.MoonlitNight;

import android.content.DialogInterface;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stores the chosen category's uid as categoryCode and its name as categoryText.
 */
public final class AdsCategoryItemClickListener implements DialogInterface.OnClickListener {
    public final AdsCategoryClickListener categoryListener;
    /**
     * The same map instance the dialog labels came from, so row positions and key order line up.
     */
    public final Map map;

    public AdsCategoryItemClickListener(AdsCategoryClickListener categoryClickListener, LinkedHashMap map) {
        categoryListener = categoryClickListener;
        this.map = map;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // i is the dialog position, which matches key order because the map is a LinkedHashMap.
        categoryListener.ads.categoryCode = (String) map.get(
                map.keySet().toArray()[i]
        );

        categoryListener.ads.categoryText.setText(
                ((String[]) map.keySet().toArray(new String[map.size()]))[i]
        );
    }
}
