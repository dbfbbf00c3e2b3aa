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
        AdnList a = this.list;
        a.clientTypeButton.setTextColor(a.getResources().getColor(R.color.main_color));
        a.personalTypeButton.setTextColor(a.getResources().getColor(R.color.text_co));
        // Switches to memberType "Y" and highlights clientTypeButton. pageState, items and requestType are all
        // reset before fetching page 1.
        a.memberType = "Y";
        a.pageState = new PageInfo();
        a.items.clear();
        a.setupRecyclerView();
        a.requestType = 1;
        a.fetchPage(1);
    }
}
