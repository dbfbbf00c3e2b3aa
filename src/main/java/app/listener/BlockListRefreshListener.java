package app.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldeto.MoonlitNight.BlockList;

import model.PageInfo;

/**
 * 차단 목록 새로고침 리스너
 * 새로고침 시 목록 초기화 후 1페이지 재조회
 */
public final class BlockListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final BlockList list;

    public BlockListRefreshListener(BlockList list) {
        this.list = list;
    }

    @Override
    public final void onRefresh() {
        // Pagination, items and requestType are reset before requesting page 1, so results are not
        // appended to old rows.
        list.pagination = new PageInfo();
        list.blocks.clear();
        list.setupRecyclerView();
        list.setupRecyclerView();
        list.requestType = 1;
        list.requestBlockList(list.requestType);
        // The spinner stops right after requestBlockList returns.
        list.refreshLayout.setRefreshing(false);
    }
}
