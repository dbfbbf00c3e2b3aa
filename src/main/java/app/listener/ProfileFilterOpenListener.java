/*
 * Click handler that syncs the filter sheet's labels with ProfileListTab's current sido, job and
 * order fields, then shows the sheet.
 */
package app.listener;

import android.view.View;
import android.widget.TextView;

/**
 * Refreshes the filter labels, then shows the filter sheet.
 */
public final class ProfileFilterOpenListener implements View.OnClickListener {
    public final ProfileListTab tab;

    public ProfileFilterOpenListener(ProfileListTab profileListTab) {
        this.tab = profileListTab;
    }

    public final void onClick(View view) {
        String sidoLabel;
        TextView sidoView = this.tab.sidoText;
        // An empty sido means no region filter, shown as "전체" (all); otherwise the label keeps its
        // text.
        if (this.tab.sido.equals("")) {
            sidoLabel = "전체";
        } else {
            // When a sido is set, sidoText keeps the text it already holds, so the region name
            // comes from wherever it was last picked.
            sidoLabel = this.tab.sidoText.getText().toString();
        }
        sidoView.setText(sidoLabel);
        // The business label follows the same rule, keyed on job: an empty job shows 전체, otherwise
        // the current text is written back unchanged.
        TextView businessView = this.tab.businessText;
        String businessLabel = "전체";
        if (!this.tab.job.equals("")) {
            businessLabel = this.tab.businessText.getText().toString();
        }
        businessView.setText(businessLabel);
        // An order value other than "0", "1" or "N" leaves the label as it was.
        if (this.tab.order.equals("0")) {
            // The order codes map to the labels the sort picker offers: 0 to 최근접속순, 1 to 거리순, N to
            // NEW 가입자.
            this.tab.listTypeText.setText("최근접속순");
        } else if (this.tab.order.equals("1")) {
            this.tab.listTypeText.setText("거리순");
        } else if (this.tab.order.equals("N")) {
            this.tab.listTypeText.setText("NEW 가입자");
        }
        // Labels are set before the sheet is shown, so it opens with current values.
        this.tab.filterSheet.show();
    }
}
