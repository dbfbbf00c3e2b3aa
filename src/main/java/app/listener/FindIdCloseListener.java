/*
 * Closes the FindIdPw screen when the attached view is clicked, without setting a result.
 */
package app.listener;

import android.view.View;

import com.zaldeto.MoonlitNight.FindIdPw;

public final class FindIdCloseListener implements View.OnClickListener
{
    public final FindIdPw activity;
    public FindIdCloseListener(FindIdPw activity) { this.activity = activity; }

    @Override
    public final void onClick(View view) { activity.finish(); }
}
