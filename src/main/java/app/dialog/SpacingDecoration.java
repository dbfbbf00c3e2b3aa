/*
 * Adds pixel gaps around the items of a three-column grid, converting 10 dp and 5 dp to pixels
 * once in the constructor. The first three adapter positions get a gap above and below, and the
 * rest only below. The column index decides the side gaps. Item params are cast to
 * GridLayoutManager.LayoutParams, so it works only with a GridLayoutManager.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class SpacingDecoration extends RecyclerView.ItemDecoration {
    public final int largeSpacing;
    public final int smallSpacing;
    public final String category = "";

    public SpacingDecoration(Context context) {
        // The cast truncates: at density 1.5, 10 dp is 15 px and 5 dp is 7.5, which is stored as
        // 7.
        this.largeSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        this.smallSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        recyclerView.getClass();
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
        // When the holder has no adapter position, the value is NO_POSITION (-1), and the item is
        // treated as a later row.
        int position = holder != null ? holder.getAdapterPosition() : RecyclerView.NO_POSITION;
        state.getClass();
        if (this.category.equals("shop")) {
            rect.bottom = this.smallSpacing;
        } else {
            // With three columns, positions 0 to 2 are the top row, so they get the same gap above
            // as below. At density 2, both gaps are 20 px.
            if (position == 0 || position == 1 || position == 2) {
                int spacing = this.largeSpacing;
                rect.top = spacing;
                rect.bottom = spacing;
            } else {
                rect.bottom = this.largeSpacing;
            }
        }
        int spanIndex = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        if (this.category.equals("shop")) {
            if (spanIndex == 0) {
                rect.right = this.smallSpacing;
            } else if (spanIndex == 2) {
                rect.left = this.smallSpacing;
            }
            rect.bottom = this.smallSpacing;
        } else {
            // Column 0 gets 5 dp on its right, column 1 on both sides, and column 2 on its left,
            // so each gap between columns adds up to 10 dp. Other span indexes get no side gap.
            if (spanIndex == 0) {
                rect.right = this.smallSpacing;
            } else if (spanIndex == 1) {
                rect.left = this.smallSpacing;
                rect.right = this.smallSpacing;
            } else if (spanIndex == 2) {
                rect.left = this.smallSpacing;
            }
        }
    }
}
