/*
 * Scroll listener whose onScrolled does nothing, so adding it leaves scrolling unchanged.
 */
package com.zaldeto.MoonlitNight;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollListener extends RecyclerView.OnScrollListener {

    // 스크롤 시 별도 처리 없음
    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

}
