/*
 * Click handler that scrolls the notice list's RecyclerView to the top with animation.
 */
package app.listener;

import android.view.View;

import com.zaldeto.MoonlitNight.NoticeList;

public final class NoticeScrollTopListener implements View.OnClickListener {

    private final NoticeList list;

    public NoticeScrollTopListener(NoticeList list) {
        this.list = list;
    }

    /**
     * Scrolls the notice list back to its first item. The loaded notices stay in place.
     */
    public final void onClick(View v) {
        // smoothScrollToPosition animates through the rows, so on a long list the jump is not
        // instant.
        this.list.recyclerView.smoothScrollToPosition(0);
    }
}
