/*
 * Runnable that checks the laid-out contents text of a push list row. When its last visible line
 * is ellipsized, it shows viewMoreView as a toggle between a 5-line limit and no limit.
 */
package app.listener;

import android.view.View;

public final class ExpandTextRunnable implements Runnable {
    private final PushListTab.PushAdapter.PushViewHolder holder;

    public ExpandTextRunnable(PushListTab.PushAdapter.PushViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        PushListTab.PushAdapter.PushViewHolder vh = this.holder;
        // getLayout must be non-null here, so this has to run after the text view has been laid
        // out.
        int lineCount = vh.contentsView.getLayout().getLineCount();
        if (lineCount > 0 && vh.contentsView.getLayout().getEllipsisCount(lineCount - 1) > 0) {
            vh.viewMoreView.setVisibility(View.VISIBLE);
            vh.viewMoreView.setOnClickListener(new View.OnClickListener(){
                @Override
                public final void onClick(View view) {
                    // Integer.MAX_VALUE marks the expanded state. Tapping then collapses to 5
                    // lines and shows "+더보기" (see more); otherwise it expands and shows "-닫기"
                    // (close).
                    if (vh.contentsView.getMaxLines() == Integer.MAX_VALUE) {
                        vh.contentsView.setMaxLines(5);
                        vh.viewMoreView.setText("+더보기");
                    } else {
                        vh.contentsView.setMaxLines(Integer.MAX_VALUE);
                        vh.viewMoreView.setText("-닫기");
                    }
                }
            });
        }
    }
}
