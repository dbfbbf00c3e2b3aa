/*
 * Keeps the sign-up screen's sex field in step with the radio group; nothing else is read or
 * changed.
 */
package app.listener;

import android.widget.RadioGroup;

import com.zaldeto.MoonlitNight.R;
import com.zaldeto.MoonlitNight.SignUpType2;

// Sex radio group of the job-seeker sign-up screen: the female button sets "F", anything else "M".
public final class GenderChangeListener implements RadioGroup.OnCheckedChangeListener {

    private final SignUpType2 activity;

    public GenderChangeListener(SignUpType2 activity) {
        this.activity = activity;
    }

    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        SignUpType2 activity = this.activity;
        // Any other id, including -1 from a cleared group, gives "M".
        if (checkedId == R.id.rb_mem_sex_w) {
            activity.sex = "F";
        } else {
            activity.sex = "M";
        }
    }
}
