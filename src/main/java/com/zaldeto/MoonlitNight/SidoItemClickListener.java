/*
 * Applies a sido choice and chains into the gungu choice. The name and uid at the clicked index go
 * to sidoText and sidoCode, and the sido with the matching uid supplies its children as gunguList.
 * The gungu selector is then clicked from code, so its dialog follows at once.
 */
package com.zaldeto.MoonlitNight;

import android.content.DialogInterface;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SidoItemClickListener implements DialogInterface.OnClickListener {
    public final SidoClickListener sido;
    public final Map map;

    public SidoItemClickListener(SidoClickListener sidoClickListener, LinkedHashMap map) {
        sido = sidoClickListener;
        this.map = map;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        sido.ads.sidoCode = (String) this.map.get(
                this.map.keySet().toArray()[i]
        );

        sido.ads.sidoText.setText(((String[]) this.map.keySet().toArray(new String[this.map.size()]))[i]);

        for(int index = 0; index < MyApplication.sidoItems.size(); index++) {
            if (!MyApplication.sidoItems.get(index).uid.equals(sido.ads.sidoCode)) continue;

            sido.ads.gunguList = MyApplication.sidoItems.get(index).children;

            // "세종" skips the gungu dialog; the submit check accepts that sido without a gungu.
            if (!MyApplication.sidoItems.get(index).name.equals("세종")) {
                sido.ads.gunguSelector.performClick();
            }

            break;
        }
    }
}
