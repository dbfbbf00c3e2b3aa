/*
 * Applies a price-type choice. The name at the clicked index, in the same insertion order as the
 * dialog items, goes into InsAds.priceTypeText. The price panel is hidden for "협의" and shown for
 * every other type, which matches the submit check that skips the amount for "협의".
 */
package com.zaldeto.MoonlitNight;

import android.content.DialogInterface;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PriceTypeItemClickListener implements DialogInterface.OnClickListener {
    public final PriceTypeClickListener listener;
    public final Map map;

    public PriceTypeItemClickListener(PriceTypeClickListener priceTypeClickListener, LinkedHashMap map) {
        this.listener = priceTypeClickListener;
        this.map = map;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String priceType = ((String[]) this.map.keySet().toArray(new String[this.map.size()]))[i];
        if (priceType.equals("협의")) {
            listener.ads.pricePanel.setVisibility(View.GONE);
        } else {
            listener.ads.pricePanel.setVisibility(View.VISIBLE);
        }

        listener.ads.priceTypeText.setText(priceType);
    }
}
