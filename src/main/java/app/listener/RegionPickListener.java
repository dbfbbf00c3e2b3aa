/*
 * Click handler that lets the user pick a search region from MyApplication.sidoItems in a list
 * dialog. The chosen name is shown in the given TextView and its uid is stored in the static
 * MainTabController.selectedRegion.
 */
package app.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.zaldeto.MoonlitNight.MyApplication;
import com.zaldeto.MoonlitNight.R;

import model.CategoryItem;

import java.util.LinkedHashMap;
import java.util.Map;

public final class RegionPickListener implements View.OnClickListener {
    private final MainTabController holder;
    private final TextView view;

    public RegionPickListener(MainTabController holder, TextView view) {
        this.holder = holder;
        this.view = view;
    }
    @Override
    public final void onClick(View v) {
        // 지역 리스트를 매핑 (이름 : 코드)
        Map<String, String> regions = new LinkedHashMap<>();
        // The "전체" (all) entry comes first with an empty code, so picking it stores "" as the
        // region.
        regions.put("전체", ""); // 전체 보기 옵션

        // LinkedHashMap keeps insertion order, so dialog rows follow sidoItems. A name that
        // appears twice keeps its first position but takes the later uid, and the dialog shows one
        // row fewer.
        for (CategoryItem item : MyApplication.sidoItems) {
            regions.put(item.name, item.uid);
        }

        // 팝업창으로 선택하게 하기
        new AlertDialog.Builder(holder.context, R.style.AlertDialogCustom)
                .setTitle("검색 지역 선택")
                .setCancelable(true)
                .setItems(regions.keySet().toArray(new String[regions.size()]),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 사용자가 지역을 선택하면 텍스트 변경 및 코드 저장
                                view.setText(regions.keySet().toArray(new String[regions.size()])[which]);
                                // Both keySet arrays come in the same order, so index which maps
                                // the shown name to its uid. For example, which 0 gives "전체" and
                                // "".
                                MainTabController.selectedRegion = regions.get(regions.keySet().toArray()[which]);
                            }
                        })
                .show();
    }
}
