package app.listener;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public final class ResetClickListener implements View.OnClickListener {

    private final MainTabController owner;

    private final TextView titleView;

    private final TextView typeView;

    private final TextView sortView;

    private final EditText contentView;

    public ResetClickListener(MainTabController owner, TextView titleView, TextView typeView, TextView sortView, EditText contentView) {
        this.owner = owner;
        this.titleView = titleView;
        this.typeView = typeView;
        this.sortView = sortView;
        this.contentView = contentView;
    }

    /**
     * These filters are static on MainTabController, so the reset reaches every reader of those
     * fields. The sort label shows the first option, while selectedListType is emptied rather than
     * set to "0".
     */
    public final void onClick(View v) {
        MainTabController.selectedRegion = "";
        MainTabController.selectedCategory = "";
        MainTabController.selectedListType = "";
        MainTabController.searchKeyword = "";
        this.titleView.setText("");
        this.typeView.setText("");
        this.sortView.setText("최신순");
        this.contentView.setText("");
        Toast.makeText(this.owner.context, "초기화 되었습니다.", 0).show();
    }
}
