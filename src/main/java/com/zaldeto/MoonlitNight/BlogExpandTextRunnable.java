/*
 * Runs once the post body's TextView has been laid out. It checks whether the last visible line
 * was ellipsized, and if so it reveals viewMoreText and makes it toggle the body between its full
 * text and a five-line limit. The holder is captured at construction and read again on every
 * click, so the listener always acts on the views bound to that holder.
 */
package com.zaldeto.MoonlitNight;

import android.view.View;
import android.widget.TextView;

/**
 * Shows the expand toggle when the post body is cut off. It must run after layout, because
 * getLayout() has no result before then.
 */
public final class BlogExpandTextRunnable implements Runnable {
    public final BlogTab.BlogAdapter.BlogViewHolder holder;

    public BlogExpandTextRunnable(BlogTab.BlogAdapter.BlogViewHolder blogViewHolder) {
        this.holder = blogViewHolder;
    }

    @Override
    public void run() {
        BlogTab.BlogAdapter.BlogViewHolder blogViewHolder = this.holder;
        // getLayout() returns null until the TextView has been laid out, so an earlier run()
        // throws. lineCount counts the lines the layout holds under the current maxLines.
        int lineCount = blogViewHolder.contentsText.getLayout().getLineCount();
        if (lineCount > 0) {
            // Offer the expand toggle only when the last shown line is ellipsized
            if (blogViewHolder.contentsText.getLayout().getEllipsisCount(lineCount - 1) > 0) {
                // The toggle stays hidden when nothing is cut, so short posts show no control.
                // Nothing in this class hides it again.
                blogViewHolder.viewMoreText.setVisibility(View.VISIBLE);
                TextView textView = blogViewHolder.viewMoreText;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        BlogExpandTextRunnable blogExpandTextRunnable = BlogExpandTextRunnable.this;
                        // The current state is read from getMaxLines(). Integer.MAX_VALUE means
                        // expanded, and collapsing goes back to 5 lines.
                        if (blogExpandTextRunnable.holder.contentsText.getMaxLines() != Integer.MAX_VALUE) {
                            blogExpandTextRunnable.holder.contentsText.setMaxLines(Integer.MAX_VALUE);
                            blogExpandTextRunnable.holder.viewMoreText.setText("-닫기");
                            return;
                        }
                        blogExpandTextRunnable.holder.contentsText.setMaxLines(5);
                        blogExpandTextRunnable.holder.viewMoreText.setText("+더보기");
                    }
                });
            }
        }
    }
}
