/*
 * Click handler that jumps the blog tab's list to the top.
 */
package app.listener;

import android.view.View;

import com.zaldeto.MoonlitNight.BlogTab;

public final class BlogScrollTopListener implements View.OnClickListener {
    public final BlogTab holder;

    public BlogScrollTopListener(BlogTab holder) {
        this.holder = holder;
    }

    /**
     * scrollToPosition jumps without animation, unlike a smooth scroll.
     */
    @Override
    public void onClick(View v) {
        // Every click scrolls the holder's listView back to position 0.
        this.holder.listView.scrollToPosition(0);
    }
}
