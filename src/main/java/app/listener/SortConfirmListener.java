package app.listener;

import android.view.View;

import com.zaldeto.MoonlitNight.BlogTab;

public final class SortConfirmListener implements View.OnClickListener {
    private final BlogTab sheet;

    public SortConfirmListener(BlogTab sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View v) {
        BlogTab a = this.sheet;
        // Closes the filter sheet first, then calls reset() with the sort that SortRadioListener
        // stored.
        a.filterSheet.dismiss();
        a.reset();
    }
}
