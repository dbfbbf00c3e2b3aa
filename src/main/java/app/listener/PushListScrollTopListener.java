/*
 * Keeps the PushListTab it was built for and, on each click, asks that tab's RecyclerView to
 * animate back to the first row.
 */
package app.listener;

import android.view.View;

// PushListTab "scroll to top" button: scrolls the host's list back to position 0.
public final class PushListScrollTopListener implements View.OnClickListener {
    /**
     * The host is held so its current listView is reached at click time.
     */
    public final PushListTab host;
    public PushListScrollTopListener(PushListTab host) { this.host = host; }

    @Override
    public void onClick(View v) {
        host.listView.smoothScrollToPosition(0);
    }
}
