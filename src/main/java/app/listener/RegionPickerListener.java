/*
 * Lets the user choose a preferred region from the loaded region list. A leading "전체" entry comes
 * first, and each region name maps to its uid. Picking an entry stores the uid on the screen,
 * shows the chosen name, saves the uid through the app object, and marks the screen's result OK
 * when the choice differs from the value the screen started with.
 */
package app.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.zaldeto.MoonlitNight.MyApplication;
import com.zaldeto.MoonlitNight.R;
import com.zaldeto.MoonlitNight.Setting;

import java.util.LinkedHashMap;

import model.CategoryItem;

public final class RegionPickerListener implements View.OnClickListener {
    public final Setting settings;

    public RegionPickerListener(Setting settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(View view) {
        // Insertion order is kept so that the dialog index `which` maps back to the same entry. A
        // duplicate name keeps its first position but takes the later uid, so the list has fewer
        // rows than sidoItems.
        final LinkedHashMap<String, String> regions = new LinkedHashMap<>();
        // "전체" is placed first with an empty uid, so picking row 0 stores an empty region.
        regions.put("전체", "");
        for (CategoryItem item : MyApplication.sidoItems) {
            regions.put(item.name, item.uid);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(Setting.instance, R.style.AlertDialogCustom);
        String[] names = new String[regions.size()];
        builder.setTitle("우선 노출 지역 선택").setCancelable(true).setItems(regions.keySet().toArray(names), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // which is mapped back through the key order to a name and then to its uid. For
                // example, row 0 gives "" for "전체".
                RegionPickerListener.this.settings.selectedSido = regions.get(regions.keySet().toArray()[which]);
                RegionPickerListener.this.settings.initSidoText.setText(regions.keySet().toArray(new String[regions.size()])[which]);
                // The choice is saved as soon as it is picked, before the screen closes.
                RegionPickerListener.this.settings.app.setInitSido(RegionPickerListener.this.settings.selectedSido);
                Setting current = RegionPickerListener.this.settings;
                // RESULT_OK is set only when the choice differs from the starting value. Picking
                // the original region again later does not clear a result that was already set.
                if (!current.initialSido.equals(current.selectedSido)) {
                    RegionPickerListener.this.settings.setResult(Activity.RESULT_OK);
                }
            }
        }).show();
    }
}
