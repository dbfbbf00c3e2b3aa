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
        AdnList a = this.list;
        a.clientTypeButton.setTextColor(a.getResources().getColor(R.color.text_co));
        a.personalTypeButton.setTextColor(a.getResources().getColor(R.color.main_color));
        // Switches to memberType "N" and highlights personalTypeButton. pageState, items and requestType are all
        // reset before fetching page 1.
        a.memberType = "N";
        a.pageState = new PageInfo();
        a.items.clear();
        a.setupRecyclerView();
        a.requestType = 1;
        a.fetchPage(1);
    }
}
