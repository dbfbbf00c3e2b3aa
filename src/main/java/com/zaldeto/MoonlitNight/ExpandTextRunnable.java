package com.zaldeto.MoonlitNight;

import android.view.View;
import android.widget.TextView;

/**
 * Shows the expand toggle when the post body is cut off. It must run after layout, because
 * getLayout() has no result before then.
 */
public final class ExpandTextRunnable implements Runnable {
    public final BlogTab.BlogAdapter.BlogViewHolder holder;

    public ExpandTextRunnable(BlogTab.BlogAdapter.BlogViewHolder blogViewHolder) {
        this.holder = blogViewHolder;
    }

    @Override
    public void run() {
        BlogTab.BlogAdapter.BlogViewHolder blogViewHolder = this.holder;
        int lineCount = blogViewHolder.contentsText.getLayout().getLineCount();
        if (lineCount > 0) {
            // Offer the expand toggle only when the last shown line is ellipsized
            if (blogViewHolder.contentsText.getLayout().getEllipsisCount(lineCount - 1) > 0) {
                blogViewHolder.viewMoreText.setVisibility(View.VISIBLE);
                TextView textView = blogViewHolder.viewMoreText;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        ExpandTextRunnable expandTextRunnable = ExpandTextRunnable.this;
                        // The current state is read from getMaxLines(). Integer.MAX_VALUE means
                        // expanded, and collapsing goes back to 5 lines.
                        if (expandTextRunnable.holder.contentsText.getMaxLines() != Integer.MAX_VALUE) {
                            expandTextRunnable.holder.contentsText.setMaxLines(Integer.MAX_VALUE);
                            expandTextRunnable.holder.viewMoreText.setText("-닫기");
                            return;
                        }
                        expandTextRunnable.holder.contentsText.setMaxLines(5);
                        expandTextRunnable.holder.viewMoreText.setText("+더보기");
                    }
                });
            }
        }
    }
}
