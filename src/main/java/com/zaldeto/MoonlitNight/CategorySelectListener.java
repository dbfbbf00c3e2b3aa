/*
 * Stores a category picked from a dialog on the page reached through the click listener: the uid
 * goes into businessCategory and the name into businessCategoryText.
 */
package com.zaldeto.MoonlitNight;

import android.content.DialogInterface;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CategorySelectListener implements DialogInterface.OnClickListener {
    public final MyPageCategoryClickListener clickListener;
    public final Map map;

    public CategorySelectListener(MyPageCategoryClickListener categoryClickListener, LinkedHashMap map) {
        super();
        this.clickListener = categoryClickListener;
        this.map = map;
    }

    @Override
    public final void onClick(DialogInterface dialog, int pos) {
        // pos is used as an index into the key order, so the map has to list names in the same
        // order as the dialog rows.
        this.clickListener.page.businessCategory = (String)this.map.get(this.map.keySet().toArray()[pos]);

        this.clickListener.page.businessCategoryText.setText(((String[])this.map.keySet().toArray(new String[this.map.size()]))[pos]);
    }
}
