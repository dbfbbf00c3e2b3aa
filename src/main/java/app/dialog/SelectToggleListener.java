/*
 * Click handler that flips one option's checked flag and redraws the whole CheckOptionAdapter list
 * so the change appears. Every row is rebound, not just the one clicked.
 */
package app.dialog;

import android.view.View;

import model.AdOption;

public final class SelectToggleListener implements View.OnClickListener {
    public final CheckOptionAdapter adapter;
    public final AdOption option;

    public SelectToggleListener(CheckOptionAdapter optionAdapter, AdOption adOption) {
        this.adapter = optionAdapter;
        this.option = adOption;
    }

    @Override
    public final void onClick(View view) {
        AdOption adOption = this.option;
        if (adOption.checked) {
            adOption.checked = false;
        } else {
            adOption.checked = true;
        }
        this.adapter.notifyDataSetChanged();
    }
}
