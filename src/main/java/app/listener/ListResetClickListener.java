package app.listener;

import android.view.View;

import com.zaldeto.MoonlitNight.NoticeList;

public final class ListResetClickListener implements View.OnClickListener {

    private final NoticeList list;

    public ListResetClickListener(NoticeList list) {
        this.list = list;
    }

    /**
     * Scrolls the notice list back to its first item. The loaded notices stay in place.
     */
    public final void onClick(View v) {
        this.list.recyclerView.smoothScrollToPosition(0);
    }
}
