/*
 * Closes the InsQna screen by calling its finish on any click of the view this is attached to.
 */
package app.listener;

import android.view.View;

import com.zaldeto.MoonlitNight.InsQna;

public final class FinishClickListener implements View.OnClickListener {

    private final InsQna qna;

    public FinishClickListener(InsQna qna) {
        this.qna = qna;
    }

    public final void onClick(View v) {
        this.qna.finish();
    }
}
