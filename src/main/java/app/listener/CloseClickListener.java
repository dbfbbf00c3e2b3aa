/*
 * Finishes PtpView with no result set, so a caller waiting for one gets RESULT_CANCELED.
 */
package app.listener;

import android.view.View;

import com.zaldeto.MoonlitNight.PtpView;

// PtpView back button: finishes the screen.
public final class CloseClickListener implements View.OnClickListener {
    public final PtpView view;
    public CloseClickListener(PtpView view) { this.view = view; }

    @Override
    public void onClick(View v) {
        view.finish();
    }
}
