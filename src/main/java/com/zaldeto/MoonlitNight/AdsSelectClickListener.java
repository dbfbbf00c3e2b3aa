/*
 * Marks one ad as the selected ad on the shared MyAdsList instance, sets its request mode to 5 and
 * sends the request.
 */
package com.zaldeto.MoonlitNight;

import android.view.View;

import model.AdItem;

/**
 * 선택한 광고로 요청을 보내는 클릭 리스너
 */
public final class AdsSelectClickListener implements View.OnClickListener {
    
    public final MyAdsList.AdsAdapter holder;
    public final AdItem ad;
    
    public AdsSelectClickListener(MyAdsList.AdsAdapter holder, AdItem ad) {
        this.holder = holder;
        this.ad = ad;
    }
    
    @Override
    public final void onClick(View v) {
        String baseUrl = MyApplication.baseUrl;
        MyAdsList adsList = MyAdsList.instance;
        // Both fields are set before sendRequest, since that call takes no arguments and the
        // choice is held only on the shared list.
        adsList.selectedAd = ad;
        adsList.requestMode = 5;
        adsList.sendRequest();
    }
}
