/*
 * Switches the FindIdPw screen between its id and pw lookup modes when the radio selection
 * changes, clearing all three inputs so text from one mode is not carried into the other.
 */
package app.listener;

import android.view.View;
import android.widget.RadioGroup;

import com.zaldeto.MoonlitNight.FindIdPw;
import com.zaldeto.MoonlitNight.R;

public final class FindTypeChangeListener implements RadioGroup.OnCheckedChangeListener
{
    public final FindIdPw activity;

    public FindTypeChangeListener(FindIdPw activity) { this.activity = activity; }
    @Override
    public final void onCheckedChanged(final RadioGroup radioGroup, final int resourceId) {
        // viewType holds id or pw, and the id input panel is shown only in pw mode; any other
        // radio id leaves the screen unchanged.
        switch (resourceId) {
            case R.id.rb_find_type1: {
                activity.viewType = "id";
                activity.emailInput.setText("");
                activity.nicknameInput.setText("");
                activity.idInput.setText("");
                activity.idPanel.setVisibility(View.GONE);
                break;
            }
            case R.id.rb_find_type2: {
                activity.viewType = "pw";
                activity.emailInput.setText("");
                activity.nicknameInput.setText("");
                activity.idInput.setText("");
                activity.idPanel.setVisibility(View.VISIBLE);
                break;
            }
        }
    }
}
