package com.zaldeto.MoonlitNight;

import android.content.DialogInterface;

import model.CategoryItem;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Handles a pick in the product dialog: updates selectedProduct and the sheet texts.
 */
public final class SelectItemListener implements DialogInterface.OnClickListener {

    public final AdSelectListener outer;

    public final Map options;

    public SelectItemListener(AdSelectListener Outer, LinkedHashMap options) {
        this.outer = Outer;
        this.options = options;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which follows the LinkedHashMap's insertion order, the same order as the dialog items.
        String type = ((String[]) options.keySet().toArray(new String[options.size()]))[which];
        String idx = (String) options.get(options.keySet().toArray()[which]);

        // The first category with a matching uid wins. No match keeps the previous product.
        for (CategoryItem categoryItem : MyApplication.appState.advertiseTypes) {
            if (categoryItem.uid.equals(idx)) {
                this.outer.myAdsList.selectedProduct = categoryItem;
                break;
            }
        }
        this.outer.myAdsList.adTypeText.setText(type);

        String periodStr;
        // Same period and point formatting as showExtensionSheet, so keep both in step.
        if (this.outer.myAdsList.selectedProduct.addDay.equals("0")) periodStr = "+"+ this.outer.myAdsList.selectedProduct.day +"일";
        else {
            int basePeriod = Integer.parseInt(this.outer.myAdsList.selectedProduct.day);
            int addPeriod = Integer.parseInt(this.outer.myAdsList.selectedProduct.addDay);
            int totalPeriod = basePeriod+addPeriod;
            periodStr = "+"+this.outer.myAdsList.selectedProduct.day +"일 (추가 "+this.outer.myAdsList.selectedProduct.addDay+"일) = " + totalPeriod + "일";
        }
        this.outer.myAdsList.periodText.setText(periodStr);

        String pointStr;
        if (this.outer.myAdsList.selectedProduct.label.equals("")) pointStr = this.outer.myAdsList.app.formatNumber(this.outer.myAdsList.selectedProduct.point) + "P";
        else pointStr = this.outer.myAdsList.selectedProduct.label + " | " + this.outer.myAdsList.app.formatNumber(this.outer.myAdsList.selectedProduct.point) + "P";

        this.outer.myAdsList.usePointText.setText(pointStr);

        // Re-evaluates the charge panel without a toast.
        this.outer.myAdsList.checkPoint(false);
    }
}
