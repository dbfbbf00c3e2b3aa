/*
 * Shows a single-choice dialog of business categories and stores the pick on the host
 * ProfileListTab. The chosen label goes to businessText, and the matching uid goes to job. "전체" is
 * listed first and maps to an empty job.
 */
package app.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import model.CategoryItem;
import com.zaldeto.MoonlitNight.MyApplication;
import com.zaldeto.MoonlitNight.R;

import androidx.fragment.app.ClientHelpers;

import java.util.LinkedHashMap;

public final class IndustryFilterClickListener implements View.OnClickListener {
    public final ProfileListTab host;

    public IndustryFilterClickListener(ProfileListTab profileListTab) {
        this.host = profileListTab;
    }

    @Override
    public final void onClick(View view) {
        // Insertion order is preserved, so the dialog's index which matches the key array. A
        // duplicate category name keeps its first position but takes the later uid.
        final LinkedHashMap categories = new LinkedHashMap();
        categories.put("전체", "");
        for (CategoryItem categoryItem : MyApplication.categoryItems) {
            categories.put(categoryItem.name, categoryItem.uid);
        }
        new AlertDialog.Builder(this.host.context, R.style.AlertDialogCustom).setTitle("검색 업종 선택").setCancelable(true).setItems((CharSequence[]) categories.keySet().toArray(new String[categories.size()]), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                ProfileListTab profileListTab = IndustryFilterClickListener.this.host;
                profileListTab.businessText.setText(((String[]) categories.keySet().toArray(new String[categories.size()]))[which]);
                // The "전체" label clears job; any other label looks up its uid by the same index.
                if (ClientHelpers.textEquals(profileListTab.businessText, "전체")) {
                    profileListTab.job = "";
                } else {
                    profileListTab.job = (String) categories.get(categories.keySet().toArray()[which]);
                }
            }
        }).show();
    }
}
