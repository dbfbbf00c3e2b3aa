/*
 * Clears the main tab's search filters: the four static MainTabController fields become empty
 * strings, the four views are reset, and a toast confirms it.
 */
package app.listener;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public final class ResetClickListener implements View.OnClickListener {

    private final MainTabController owner;

    private final TextView regionView;

    private final TextView categoryView;

    private final TextView sortView;

    private final EditText keywordView;

    public ResetClickListener(MainTabController owner, TextView regionView, TextView categoryView, TextView sortView, EditText keywordView) {
        this.owner = owner;
        this.regionView = regionView;
        this.categoryView = categoryView;
        this.sortView = sortView;
        this.keywordView = keywordView;
    }

    public final void onClick(View v) {
        // These fields are static, so the reset reaches every MainTabController, not only owner.
        MainTabController.selectedRegion = "";
        MainTabController.selectedCategory = "";
        MainTabController.selectedListType = "";
        MainTabController.searchKeyword = "";
        this.regionView.setText("");
        this.categoryView.setText("");
        // The label shows 최신순, the first sort choice, while selectedListType holds "" here instead
        // of the "0" SortOrderClickListener writes for that choice.
        this.sortView.setText("최신순");
        this.keywordView.setText("");
        Toast.makeText(this.owner.context, "초기화 되었습니다.", Toast.LENGTH_SHORT).show();
    }
}
