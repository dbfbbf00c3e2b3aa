/*
 * Opens the gungu choice dialog for InsAds. With an empty InsAds.gunguList and a failed sido check
 * on sidoText, it only shows a toast asking for a sido. Otherwise it turns the list into a
 * name-to-uid map, shows the names and passes the map to GunguItemClickListener.
 */
package com.zaldeto.MoonlitNight;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.ClientHelpers;

import java.util.LinkedHashMap;

public final class GunguClickListener implements View.OnClickListener {
    public final InsAds ads;

    public GunguClickListener(InsAds insAds) {
        ads = insAds;
    }

    @Override
    public final void onClick(View view) {
        if (ads.gunguList.size() == 0 && !ClientHelpers.textEquals(ads.sidoText, "세종")) {
            Toast.makeText(InsAds.instance, "시도를 먼저 선택하세요.", Toast.LENGTH_SHORT).show();
        } else
        {
            // A LinkedHashMap keeps gunguList order, so dialog index i is the i-th key. A repeated
            // name keeps its first slot but takes the last uid.
            LinkedHashMap<String, String> map = new LinkedHashMap<>();

            for(int i = 0; i < ads.gunguList.size(); i++) {
                map.put(
                        ads.gunguList.get(i)
                                .name,
                        ads.gunguList.get(i)
                                .uid
                );
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(InsAds.instance, R.style.AlertDialogCustom);
            builder.setTitle("군구 선택").setCancelable(true).setItems(
                    (String[]) map.keySet().toArray(new String[map.size()]),
                    new GunguItemClickListener(this, map)
            ).show();
        }
    }
}
