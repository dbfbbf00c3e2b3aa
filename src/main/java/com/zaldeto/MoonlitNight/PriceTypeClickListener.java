/*
 * Clears the price field each time the price-type selector is tapped. It then lists the price
 * types in MyApplication.priceTypeItems order and lets PriceTypeItemClickListener apply the chosen
 * name.
 */
package com.zaldeto.MoonlitNight;

import android.app.AlertDialog;
import android.view.View;

import java.util.LinkedHashMap;

/**
 * Opens the price-type dialog built from MyApplication.priceTypeItems (name → uid).
 */
public final class PriceTypeClickListener implements View.OnClickListener {
    public final InsAds ads;

    public PriceTypeClickListener(InsAds insAds) {
        ads = insAds;
    }

    @Override
    public final void onClick(View view) {
        // The amount is cleared on every tap, even if the dialog is then cancelled.
        ads.priceEdit.setText("");

        LinkedHashMap<String, String> priceTypeMap = new LinkedHashMap<>();

        // Names are the keys, so a repeated name shows once.
        for(int i = 0; i < MyApplication.priceTypeItems.size(); i++) {
            priceTypeMap.put(MyApplication.priceTypeItems.get(i).name, MyApplication.priceTypeItems.get(i).uid);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(InsAds.instance, R.style.AlertDialogCustom);
        builder.setTitle("지급 유형 선택").setCancelable(true)
                .setItems(
                        priceTypeMap.keySet().toArray(new String[priceTypeMap.size()]),
                        new PriceTypeItemClickListener(this, priceTypeMap)
                ).show();
    }
}
