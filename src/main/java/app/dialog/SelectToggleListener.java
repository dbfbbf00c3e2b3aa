package app.dialog;

import android.view.View;

import model.AdOption;

public final class SelectToggleListener implements View.OnClickListener {
    public final OptionAdapter2 adapter;
    public final AdOption option;

    public SelectToggleListener(OptionAdapter2 optionAdapter, AdOption adOption) {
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
