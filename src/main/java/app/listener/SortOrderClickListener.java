/*
 * Offers two sort orders in a dialog, writes the choice into the static
 * MainTabController.selectedListType ("0" for index 0, "1" for index 1) and shows its label in
 * sortView.
 */
package app.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.zaldeto.MoonlitNight.R;

public final class SortOrderClickListener implements View.OnClickListener {

    private final MainTabController owner;

    private final TextView sortView;

    public SortOrderClickListener(MainTabController owner, TextView sortView) {
        this.owner = owner;
        this.sortView = sortView;
    }

    public final void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.context, R.style.AlertDialogCustom);
        final CharSequence[] items = {"최신순", "거리순"};
        builder.setTitle("정렬 방법 선택").setCancelable(true).setItems(items, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface d, int which) {
                // items has just two entries, so whenever which is not 0 this test holds.
                if (which != 0) {
                    if (which == 1) {
                        MainTabController.selectedListType = "1";
                    }
                } else {
                    MainTabController.selectedListType = "0";
                }
                // The label is taken from items by the same index, so it always matches the tapped
                // row.
                SortOrderClickListener.this.sortView.setText(items[which]);
            }
        }).show();
    }
}
