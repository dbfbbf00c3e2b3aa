package app.listener;

import android.widget.RadioGroup;

import com.zaldeto.MoonlitNight.BlogTab;
import com.zaldeto.MoonlitNight.R;

public final class SortRadioListener implements RadioGroup.OnCheckedChangeListener {
    private final BlogTab sheet;

    public SortRadioListener(BlogTab sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onCheckedChanged(RadioGroup g, int id) {
        BlogTab v = this.sheet;
        // Stores sort code "0", "1" or "2" for the checked button. Other ids leave sort unchanged,
        // and nothing reloads here.
        switch (id) {
            case R.id.bs_rb_sort_0: v.sort = "0"; break;
            case R.id.bs_rb_sort_1: v.sort = "1"; break;
            case R.id.bs_rb_sort_2: v.sort = "2"; break;
        }
    }
}
