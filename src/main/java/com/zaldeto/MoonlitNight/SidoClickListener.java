/*
 * Starts a sido choice from scratch. InsAds.gunguList, gunguCode and gunguText are cleared before
 * the dialog opens. The names are then listed in MyApplication.sidoItems order, and
 * SidoItemClickListener handles the pick.
 */
package com.zaldeto.MoonlitNight;

import android.app.AlertDialog;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Opens the sido dialog built from MyApplication.sidoItems (name → uid).
 */
public final class SidoClickListener implements View.OnClickListener {
    public final InsAds ads;

    public SidoClickListener(InsAds insAds) {
        ads = insAds;
    }

    @Override
    public final void onClick(View v) {
        // The reset happens before any choice is made, so cancelling the dialog leaves the old
        // sido shown with no gungu.
        ads.gunguList = new ArrayList<>();
        ads.gunguCode = "";
        ads.gunguText.setText("");

        LinkedHashMap<String, String> locationMap = new LinkedHashMap<>();

        for(int i = 0; i < MyApplication.sidoItems.size(); i++) {
            locationMap.put(MyApplication.sidoItems.get(i).name, MyApplication.sidoItems.get(i).uid);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(InsAds.instance, R.style.AlertDialogCustom);
        builder.setTitle("시도 선택").setCancelable(true)
                .setItems(
                        locationMap.keySet().toArray(new String[locationMap.size()]),
                        new SidoItemClickListener(this, locationMap)
                ).show();
    }
}
