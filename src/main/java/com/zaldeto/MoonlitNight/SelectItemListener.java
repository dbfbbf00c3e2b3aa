/*
 * Applies the product picked in the dialog to the extension sheet. It finds the matching item by
 * uid, stores it as selectedProduct, refreshes the type, period and point texts, and rechecks
 * whether the member's points suffice.
 */
package com.zaldeto.MoonlitNight;

import android.content.DialogInterface;

import model.CategoryItem;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SelectItemListener implements DialogInterface.OnClickListener {

    public final AdSelectListener adSelectListener;

    /**
     * Must be the same map whose keySet supplied the dialog items, so the tapped index maps to the
     * same key here.
     */
    public final Map options;

    public SelectItemListener(AdSelectListener adSelectListener, LinkedHashMap options) {
        this.adSelectListener = adSelectListener;
        this.options = options;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is the tapped row's index. Turning the keySet into an array in iteration order
        // maps it back to the product name.
        String type = ((String[]) options.keySet().toArray(new String[options.size()]))[which];
        String uid = (String) options.get(options.keySet().toArray()[which]);

        // If no product has that uid, selectedProduct keeps its old value while the type text
        // still changes to the tapped name.
        for (CategoryItem categoryItem : MyApplication.appState.advertiseTypes) {
            if (categoryItem.uid.equals(uid)) {
                this.adSelectListener.myAdsList.selectedProduct = categoryItem;
                break;
            }
        }
        this.adSelectListener.myAdsList.adTypeText.setText(type);

        String periodStr;
        // Builds the same text as the sheet does: day "30" with addDay "5" gives "+30일 (추가 5일) =
        // 35일".
        if (this.adSelectListener.myAdsList.selectedProduct.addDay.equals("0")) periodStr = "+"+ this.adSelectListener.myAdsList.selectedProduct.day +"일";
        else {
            int basePeriod = Integer.parseInt(this.adSelectListener.myAdsList.selectedProduct.day);
            int addPeriod = Integer.parseInt(this.adSelectListener.myAdsList.selectedProduct.addDay);
            int totalPeriod = basePeriod+addPeriod;
            periodStr = "+"+this.adSelectListener.myAdsList.selectedProduct.day +"일 (추가 "+this.adSelectListener.myAdsList.selectedProduct.addDay+"일) = " + totalPeriod + "일";
        }
        this.adSelectListener.myAdsList.periodText.setText(periodStr);

        String pointStr;
        if (this.adSelectListener.myAdsList.selectedProduct.label.equals("")) pointStr = this.adSelectListener.myAdsList.app.formatNumber(this.adSelectListener.myAdsList.selectedProduct.point) + "P";
        else pointStr = this.adSelectListener.myAdsList.selectedProduct.label + " | " + this.adSelectListener.myAdsList.app.formatNumber(this.adSelectListener.myAdsList.selectedProduct.point) + "P";

        this.adSelectListener.myAdsList.usePointText.setText(pointStr);

        // Shows or hides the charge panel for the new price, without a toast.
        this.adSelectListener.myAdsList.checkPoint(false);
    }
}
