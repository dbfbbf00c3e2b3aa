/*
 * Turns a tapped row of the business type dialog back into its name and uid, and stores both on
 * the page.
 */
package com.zaldeto.MoonlitNight;

import android.content.DialogInterface;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BusinessTypeSelectListener implements DialogInterface.OnClickListener {
    public final BusinessTypeClickListener clickListener;
    public final Map map;

    public BusinessTypeSelectListener(BusinessTypeClickListener businessTypeClickListener, LinkedHashMap map) {
        super();
        this.clickListener = businessTypeClickListener;
        this.map = map;
    }

    @Override
    public final void onClick(DialogInterface dialog, int pos) {
        // pos indexes the map's key order, which matches the dialog rows. The uid under that name
        // becomes userBusinessType, which step 4 sends.
        this.clickListener.page.userBusinessType = (String)this.map.get(this.map.keySet().toArray()[pos]);

        this.clickListener.page.userBusinessTypeText.setText(((String[])this.map.keySet().toArray(new String[this.map.size()]))[pos]);
    }
}
