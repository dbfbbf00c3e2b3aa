/*
 * Radio-group handler that stores the checked sort option in BlogTab.sort as "0", "1" or "2". It
 * only sets the field; any other id leaves the previous value unchanged.
 */
package app.listener;

import android.widget.RadioGroup;

import com.zaldeto.MoonlitNight.BlogTab;
import com.zaldeto.MoonlitNight.R;

public final class SortRadioListener implements RadioGroup.OnCheckedChangeListener {
    private final BlogTab tab;

    public SortRadioListener(BlogTab tab) {
        this.tab = tab;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int id) {
        BlogTab blogTab = this.tab;
        switch (id) {
            case R.id.bs_rb_sort_0: blogTab.sort = "0"; break;
            case R.id.bs_rb_sort_1: blogTab.sort = "1"; break;
            case R.id.bs_rb_sort_2: blogTab.sort = "2"; break;
        }
    }
}
