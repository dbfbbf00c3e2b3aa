/*
 * Click handler for a close button; it ends the NoticeList activity by calling its finish()
 * method.
 */
package app.listener;

import android.view.View;

import com.zaldeto.MoonlitNight.NoticeList;

public final class NoticeCloseListener implements View.OnClickListener {
    private final NoticeList list;

    public NoticeCloseListener(NoticeList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View v) {
        this.list.finish();
    }
}
