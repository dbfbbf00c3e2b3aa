/*
 * Opens the ad edit screen (InsAds) for one ad. The intent carries "ins_type" set to "mod" and the
 * ad's advUid as "link_uid", and it is started from the shared MyAdsList instance.
 */
package com.zaldeto.MoonlitNight;

import android.content.Intent;
import android.view.View;

import model.AdItem;

/**
 * 광고 정보 수정 화면으로 이동하는 클릭 리스너
 */
public final class AdsModifyClickListener implements View.OnClickListener {
    
    public final MyAdsList.AdsAdapter holder;
    public final AdItem ad;
    
    public AdsModifyClickListener(MyAdsList.AdsAdapter holder, AdItem ad) {
        this.holder = holder;
        this.ad = ad;
    }
    
    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(holder.context, InsAds.class);
        intent.putExtra("ins_type", "mod");
        intent.putExtra("link_uid", ad.advUid);
        MyAdsList.instance.startActivity(intent);
    }
}
