/*
 * Click handler for the tab that lists memberType "Y". It gives clientTypeButton the main_color
 * highlight and personalTypeButton the plain text colour. It then restarts paging on the shared
 * AdnList so the list refills from page 1 under the new type.
 */
package app.listener;

import android.view.View;

import com.zaldeto.MoonlitNight.AdnList;
import com.zaldeto.MoonlitNight.R;

import model.PageInfo;

public final class AdnTabOnListener implements View.OnClickListener {
    private final AdnList list;

    public AdnTabOnListener(AdnList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View v) {
        AdnList adnList = this.list;
        adnList.clientTypeButton.setTextColor(adnList.getResources().getColor(R.color.main_color));
        adnList.personalTypeButton.setTextColor(adnList.getResources().getColor(R.color.text_co));
        // Switches to memberType "Y" and highlights clientTypeButton. pageState, items and requestType are all
        // reset before fetching page 1.
        adnList.memberType = "Y";
        adnList.pageState = new PageInfo();
        adnList.items.clear();
        // Called after items is cleared, so the recycler is set up over an empty list before
        // fetchPage(1) adds rows.
        adnList.setupRecyclerView();
        adnList.requestType = 1;
        adnList.fetchPage(1);
    }
}
