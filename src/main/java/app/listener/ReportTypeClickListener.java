/*
 * Shows the report categories from MyApplication.reportCategoryItems in a dialog and stores the
 * pick in WindowFiling. The uid goes into memoText and the name into categoryText;
 * ReportSubmitClickListener checks the name before sending and sends the uid as rp_type.
 */
package app.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.zaldeto.MoonlitNight.MyApplication;
import com.zaldeto.MoonlitNight.R;
import com.zaldeto.MoonlitNight.WindowFiling;

import model.CategoryItem;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ReportTypeClickListener implements View.OnClickListener {

    private final WindowFiling filing;

    public ReportTypeClickListener(WindowFiling filing) {
        this.filing = filing;
    }

    /**
     * The LinkedHashMap keeps reportCategoryItems order, so the dialog index lines up with insertion order.
     * Items sharing a name collapse to one entry holding the last uid.
     */
    public final void onClick(View v) {
        Map<String, String> items = new LinkedHashMap<>();
        for (CategoryItem eduItem : MyApplication.reportCategoryItems) {
            items.put(eduItem.name, eduItem.uid);
        }

        new AlertDialog.Builder(WindowFiling.instance, R.style.AlertDialogCustom)
            .setTitle("신고 유형 선택").setCancelable(true).setItems(items.keySet().toArray(new String[items.size()]), new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface d, int which) {
                    // Only memoText and categoryText change, so the memo typed in memoEdit
                    // survives a change of category.
                    filing.memoText = items.get(items.keySet().toArray()[which]);
                    filing.categoryText.setText(items.keySet().toArray(new String[items.size()])[which]);
                }
            }).show();
    }
}
