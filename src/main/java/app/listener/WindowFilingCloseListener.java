/*
 * Click handler for a close button; it ends the WindowFiling activity by calling its finish()
 * method.
 */
package app.listener;

import android.view.View;

import com.zaldeto.MoonlitNight.WindowFiling;

public final class WindowFilingCloseListener implements View.OnClickListener {
    private final WindowFiling filing;

    public WindowFilingCloseListener(WindowFiling filing) {
        this.filing = filing;
    }

    @Override
    public final void onClick(View v) {
        this.filing.finish();
    }
}
