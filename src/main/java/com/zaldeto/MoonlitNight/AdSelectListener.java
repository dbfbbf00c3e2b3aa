/*
 * Opens a dialog listing the advertise products by name and passes a name-to-uid map to
 * SelectItemListener, which applies the chosen product to the activity's extension sheet.
 */
package com.zaldeto.MoonlitNight;

import android.app.AlertDialog;
import android.view.View;

import model.CategoryItem;

import java.util.LinkedHashMap;

public final class AdSelectListener implements View.OnClickListener {

    public final MyAdsList myAdsList;

    public AdSelectListener(MyAdsList myAdsList) {
        this.myAdsList = myAdsList;
    }

    @Override
    public final void onClick(View v) {
        // Keyed by name, so two products with the same name keep one entry holding the later uid.
        // Insertion order fixes the order of the dialog's items.
        LinkedHashMap types = new LinkedHashMap();
        for (CategoryItem item : MyApplication.appState.advertiseTypes) {
            types.put(item.name , item.uid);
        }

        new AlertDialog.Builder(MyAdsList.instance, R.style.AlertDialogCustom)
                .setTitle("상품(기간) 선택")
                .setCancelable(true)
                .setItems((String[]) types.keySet().toArray(new String[types.size()]), new SelectItemListener(this, types))
                .show();
    }
}
