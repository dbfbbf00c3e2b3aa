/*
 * Resolves a tap in the category dialog. Row `which` is looked up as the key at that index of the
 * shared ordered map. Its uid goes into the activity's category field, and the key itself is shown
 * in categoryText.
 */
package com.zaldeto.MoonlitNight;

import android.content.DialogInterface;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CategoryItemClickListener implements DialogInterface.OnClickListener {
    public final CategoryClickListener clickListener;
    public final Map categories;

    public CategoryItemClickListener(CategoryClickListener clickListener, LinkedHashMap map) {
        this.clickListener = clickListener;
        this.categories = map;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CategoryClickListener listener = this.clickListener;

        InsBamStar activity = listener.activity;
        Map map = this.categories;
        // This is correct only because the dialog listed its items in this same key order.
        Object categoryName = map.get(map.keySet().toArray()[which]);
        activity.category = (String) categoryName;

        listener.activity
                .categoryText
                .setText(
                        ((String[]) map.keySet()
                                .toArray(new String[map.size()]))[which]
                );
    }
}
