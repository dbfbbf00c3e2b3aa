package app.listener;

import android.widget.RadioGroup;

/**
 * Radio group listener whose callback is empty; any checked change is ignored.
 */
public final class NoOpCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
    }
}
