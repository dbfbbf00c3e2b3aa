/*
 * Apply button of the profile filter sheet: it closes the sheet, then has ProfileListTab reload
 * the list with whatever filter fields the sheet left set.
 */
package app.listener;

import android.view.View;

/**
 * 프로필 목록 필터 시트 닫기 버튼 클릭 리스너.
 * 시트를 닫고 목록을 다시 불러온다.
 *
 * @see ProfileListTab#reload()
 */
public final class ProfileFilterApplyListener implements View.OnClickListener {

    /** 상위 탭. 필터 시트와 reload 접근에 사용. */
    public final ProfileListTab profileListTab;

    public ProfileFilterApplyListener(ProfileListTab profileListTab) {
        this.profileListTab = profileListTab;
    }

    @Override
    public final void onClick(View view) {
        // Read once into a local that serves both calls.
        ProfileListTab profileListTab = this.profileListTab;
        // The sheet closes first, and then the list always refetches, even when no filter changed.
        profileListTab.filterSheet.dismiss();
        profileListTab.reload();
    }
}
