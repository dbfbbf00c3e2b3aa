/*
 * Click handler for the tab that lists memberType "N". It gives personalTypeButton the main_color
 * highlight and clientTypeButton the plain text colour. It then restarts paging on the shared
 * AdnList so the list refills from page 1 under the new type.
 */
package app.listener;

import android.view.View;

import com.zaldeto.MoonlitNight.AdnList;
import com.zaldeto.MoonlitNight.R;

import model.PageInfo;

public final class AdnTabOffListener implements View.OnClickListener {
    private final AdnList list;

    public AdnTabOffListener(AdnList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View v) {
        AdnList adnList = this.list;
        adnList.clientTypeButton.setTextColor(adnList.getResources().getColor(R.color.text_co));
        adnList.personalTypeButton.setTextColor(adnList.getResources().getColor(R.color.main_color));
        // Switches to memberType "N" and highlights personalTypeButton. pageState, items and requestType are all
        // reset before fetching page 1.
        adnList.memberType = "N";
        adnList.pageState = new PageInfo();
        adnList.items.clear();
        // Called after items is cleared, so the recycler is set up over an empty list before
        // fetchPage(1) adds rows.
        adnList.setupRecyclerView();
        adnList.requestType = 1;
        adnList.fetchPage(1);
    }
}
