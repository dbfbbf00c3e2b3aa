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

/**
 * Lists the job categories from categoryItems. Picking one stores its uid in
 * MainTabController.selectedCategory and shows its name.
 */
public final class JobPickListener implements View.OnClickListener {
    private final MainTabController holder;
    private final TextView view;

    public JobPickListener(MainTabController holder, TextView view) {
        this.holder = holder;
        this.view = view;
    }
    @Override
    public final void onClick(View v) {
        // 업종 리스트를 매핑 (이름 : 코드)
        Map<String, String> jobs = new LinkedHashMap<>();
        jobs.put("전체", ""); // 전체 보기 옵션

        for (CategoryItem item : MyApplication.categoryItems) {
            jobs.put(item.name, item.uid);
        }

        // 팝업창으로 선택하게 하기
        new AlertDialog.Builder(holder.context, R.style.AlertDialogCustom)
                .setTitle("검색 업종 선택")
                .setCancelable(true)
                .setItems(jobs.keySet().toArray(new String[jobs.size()]),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 사용자가 업종을 선택하면 텍스트 변경 및 코드 저장
                                MainTabController.selectedCategory = jobs.get(jobs.keySet().toArray()[which]);
                                view.setText(jobs.keySet().toArray(new String[jobs.size()])[which]);
                            }
                        })
                .show();
    }
}
