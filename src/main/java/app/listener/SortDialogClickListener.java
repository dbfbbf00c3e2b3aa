package app.listener;

import android.view.View;
import android.widget.TextView;

/**
 * Refreshes the filter labels, then shows the filter sheet.
 */
public final class SortDialogClickListener implements View.OnClickListener {
    public final ProfileListTab filterBar;

    public SortDialogClickListener(ProfileListTab profileListTab) {
        this.filterBar = profileListTab;
    }

    public final void onClick(View view) {
        String str;
        TextView textView = this.filterBar.sidoText;
        // An empty sido means no region filter, shown as "전체" (all); otherwise the label keeps its
        // text.
        if (this.filterBar.sido.equals("")) {
            str = "전체";
        } else {
            str = this.filterBar.sidoText.getText().toString();
        }
        textView.setText(str);
        TextView textView2 = this.filterBar.businessText;
        String str3 = "전체";
        if (!this.filterBar.job.equals("")) {
            str3 = this.filterBar.businessText.getText().toString();
        }
        textView2.setText(str3);
        // An order value other than "0", "1" or "N" leaves the label as it was.
        if (this.filterBar.order.equals("0")) {
            this.filterBar.listTypeText.setText("최근접속순");
        } else if (this.filterBar.order.equals("1")) {
            this.filterBar.listTypeText.setText("거리순");
        } else if (this.filterBar.order.equals("N")) {
            this.filterBar.listTypeText.setText("NEW 가입자");
        }
        // Labels are set before the sheet is shown, so it opens with current values.
        this.filterBar.filterSheet.show();
    }
}
