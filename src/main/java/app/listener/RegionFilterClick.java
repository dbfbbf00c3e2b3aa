/*
 * Click handler on the profile list tab that offers a region picker. The list is 전체 (all) followed
 * by each name in MyApplication.sidoItems, and the pick sets both the tab's shown sidoText and its
 * sido code.
 */
package app.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.zaldeto.MoonlitNight.MyApplication;
import com.zaldeto.MoonlitNight.R;

import model.CategoryItem;

import androidx.fragment.app.ClientHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

public final class RegionFilterClick implements View.OnClickListener {
    public final ProfileListTab holder;

    public RegionFilterClick(ProfileListTab holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // LinkedHashMap keeps insertion order, so positions are "전체" at 0 and then the order of
        // sidoItems. A duplicate name keeps its first position but takes the last code.
        final Map<String, String> regionMap = new LinkedHashMap<String, String>();
        regionMap.put("전체", "");
        for (CategoryItem cat : MyApplication.sidoItems) {
            regionMap.put(cat.name, cat.uid);
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(holder.context, R.style.AlertDialogCustom);
        dialog.setTitle("검색 지역 선택")
                .setCancelable(true)
                .setItems(regionMap.keySet().toArray(new String[regionMap.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int item) {
                        // item indexes the same key order as the shown list; with sidoItems Seoul
                        // then Busan, row 2 shows Busan and stores Busan's uid.
                        holder.sidoText.setText(regionMap.keySet().toArray(new String[regionMap.size()])[item]);
                        // True when the shown text is "전체"
                        if (ClientHelpers.textEquals(holder.sidoText, "전체")) {
                            // 전체 maps to an empty sido, the same value the map stores for it.
                            holder.sido = "";
                        } else {
                            holder.sido = regionMap.get(regionMap.keySet().toArray()[item]);
                        }
                    }
                }).show();
    }
}
