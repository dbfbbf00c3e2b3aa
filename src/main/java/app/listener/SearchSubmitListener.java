package app.listener;

import android.view.View;
import android.widget.EditText;

import model.PageInfo;

/**
 * 검색 버튼 클릭 리스너.
 * 입력한 키워드를 저장하고 시트를 닫은 뒤, 첫 번째 하위 탭 목록을 처음부터 다시 불러온다.
 *
 * @see MainTabController#searchKeyword
 */
public final class SearchSubmitListener implements View.OnClickListener {

    /** 상위 탭 컨트롤러. */
    public final MainTabController controller;

    /** 키워드 입력창. */
    public final EditText keywordEdit;

    public SearchSubmitListener(MainTabController controller, EditText keywordEdit) {
        this.controller = controller;
        this.keywordEdit = keywordEdit;
    }

    @Override
    public final void onClick(View view) {
        // The keyword is static, so every later list fetch reads it, not only the one started
        // here.
        MainTabController.searchKeyword = this.keywordEdit.getText().toString();
        MainTabController mainTabController = this.controller;
        mainTabController.bottomSheet.dismiss();
        // If homeView was never created, only the keyword is stored and nothing is reloaded.
        if (mainTabController.homeView != null) {
            // A new PageInfo and an empty item list make the fetch start again from the first page
            // instead of appending to old results.
            mainTabController.homeView.page = new PageInfo();
            mainTabController.homeView.items.clear();
            mainTabController.homeView.setupRecycler();
            mainTabController.homeView.loadAds();
        }
    }
}
