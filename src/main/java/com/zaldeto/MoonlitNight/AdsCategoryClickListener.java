/*
 * Business-category picker for the InsAds form. Each click maps categoryItems names to uids and
 * shows the names in a cancelable dialog on InsAds.instance. It hands the map to
 * AdsCategoryItemClickListener, which resolves the tapped row.
 */
package com.zaldeto.MoonlitNight;

import android.app.AlertDialog;
import android.view.View;

import java.util.LinkedHashMap;

/**
 * Opens the business-category dialog built from MyApplication.categoryItems (name → uid).
 */
public final class AdsCategoryClickListener implements View.OnClickListener {
    public final InsAds ads;

    public AdsCategoryClickListener(InsAds insAds) {
        ads = insAds;
    }

    @Override
    public final void onClick(View view) {
        // LinkedHashMap keeps insertion order, so dialog index i matches key i. Items with the
        // same name collapse to one entry holding the last uid.
        LinkedHashMap<String, String> categoryMap = new LinkedHashMap<>();

        // Rebuilt on each click from the current categoryItems; an empty list gives a dialog with
        // no rows.
        for(int i = 0; i < MyApplication.categoryItems.size(); i++) {
            categoryMap.put(MyApplication.categoryItems.get(i).name, MyApplication.categoryItems.get(i).uid);
        }

        // The dialog is built on the static InsAds.instance rather than the stored ads.
        AlertDialog.Builder builder = new AlertDialog.Builder(InsAds.instance, R.style.AlertDialogCustom);
        builder.setTitle("업종 선택").setCancelable(true)
                .setItems(
                        categoryMap.keySet().toArray(new String[categoryMap.size()]),
                        new AdsCategoryItemClickListener(this, categoryMap)
                ).show();
    }

}
