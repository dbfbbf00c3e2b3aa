/*
 * Click handler for a close button; it ends the ReplyList activity by calling its finish() method.
 */
package app.listener;

import android.view.View;

import com.zaldeto.MoonlitNight.ReplyList;

public final class ReplyCloseListener implements View.OnClickListener {
    private final ReplyList list;

    public ReplyCloseListener(ReplyList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View v) {
        this.list.finish();
    }
}
