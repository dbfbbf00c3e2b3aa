/*
 * Opens the ad detail screen for one ad of the list adapter. The ad's advUid is passed as the
 * "link_uid" extra, and the screen is launched from the adapter's context.
 */
package com.zaldeto.MoonlitNight;

import android.content.Intent;
import android.view.View;

import model.AdItem;

/**
 * 광고 상세 화면으로 이동하는 클릭 리스너
 */
public final class AdsDetailClickListener implements View.OnClickListener {
    
    public final MyAdsList.AdsAdapter holder;
    public final AdItem ad;
    
    public AdsDetailClickListener(MyAdsList.AdsAdapter holder, AdItem ad) {
        this.holder = holder;
        this.ad = ad;
    }
    
    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(holder.context, AdsDetail.class);
        intent.putExtra("link_uid", ad.advUid);
        holder.context.startActivity(intent);
    }
}
