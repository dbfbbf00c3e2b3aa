/*
 * Keeps SignUpType1's sex field in step with the gender radio group each time the checked button
 * changes.
 */
package app.listener;

import android.widget.RadioGroup;

import com.zaldeto.MoonlitNight.R;
import com.zaldeto.MoonlitNight.SignUpType1;

public final class GenderCheckedListener implements RadioGroup.OnCheckedChangeListener {

    private final SignUpType1 activity;

    public GenderCheckedListener(SignUpType1 activity) {
        this.activity = activity;
    }

    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        SignUpType1 activity = this.activity;
        // Only rb_mem_sex_w gives "F"; every other id gives "M", including -1 when the group is
        // cleared.
        if (checkedId == R.id.rb_mem_sex_w) {
            activity.sex = "F";
        } else {
            activity.sex = "M";
        }
    }
}
