/*
 * Click listener that closes the filterSheet of its PushListTab owner whenever the bound view is
 * clicked.
 */
package app.listener;

import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    public final PushListTab owner;

    public DialogDismissListener(PushListTab owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.filterSheet.dismiss();
    }
}
