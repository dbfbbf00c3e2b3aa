/*
 * Makes the "view all comments" text act exactly like the row's comment button by calling
 * performClick on it. Both therefore open ReplyList for that post.
 */
package com.zaldeto.MoonlitNight;

import android.view.View;

public final class CommentClickListener implements View.OnClickListener {
    public final BlogTab.BlogAdapter.BlogViewHolder holder;

    public CommentClickListener(BlogTab.BlogAdapter.BlogViewHolder blogViewHolder) {
        this.holder = blogViewHolder;
    }

    @Override
    public void onClick(View view) {
        // Holds the view holder, not the post, so it always triggers whatever listener the
        // holder's comment button has from its latest bind.
        this.holder.commentButton.performClick();
    }
}
