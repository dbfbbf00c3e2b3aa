/*
 * Finishes QnaDetail without setting a result, so a caller waiting for one receives
 * RESULT_CANCELED.
 */
package app.listener;

import android.view.View;

import com.zaldeto.MoonlitNight.QnaDetail;

/**
 * Back button of QnaDetail; finishes the screen.
 */
public final class CloseActivityListener implements View.OnClickListener {
    public final QnaDetail activity;

    public CloseActivityListener(QnaDetail activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
