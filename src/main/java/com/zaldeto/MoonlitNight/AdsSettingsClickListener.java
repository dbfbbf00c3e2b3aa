/*
 * Shows the settings bottom sheet for one ad. The click records the ad as selectedAd on the shared
 * MyAdsList, inflates the sheet layout, and stores the sheet and its views in fields of that list.
 * The close, stop and main-removal listeners wired here are given that list, so they work on this
 * sheet and this ad.
 */
package com.zaldeto.MoonlitNight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.listener.AdStopClickListener;
import app.listener.MainAdRemoveClickListener;
import app.listener.MyAdsListDismissListener;
import model.AdItem;

/**
 * 광고 설정 바텀시트를 표시하는 클릭 리스너
 */
public final class AdsSettingsClickListener implements View.OnClickListener {
    
    public final MyAdsList.AdsAdapter holder;
    public final AdItem ad;
    
    public AdsSettingsClickListener(MyAdsList.AdsAdapter holder, AdItem ad) {
        this.holder = holder;
        this.ad = ad;
    }
    
    @Override
    public final void onClick(View v) {
        MyAdsList adsList = MyAdsList.instance;
        // Recorded on the shared list because the sheet's listeners receive only the list, not the
        // ad.
        adsList.selectedAd = ad;
        
        LayoutInflater inflater = (LayoutInflater) adsList.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View bsView = inflater.inflate(R.layout.bs_ads_set, null, false);
        
        // Each click builds a new dialog and overwrites the list's previous sheet and view fields.
        adsList.settingsSheet = new BottomSheetDialog(MyAdsList.instance);
        adsList.settingsSheet.setContentView(bsView);
        
        // 뷰 초기화
        adsList.adUseText = bsView.findViewById(R.id.bs_ads_state_txt);
        adsList.adUseSwitch = bsView.findViewById(R.id.bs_ads_state_sw);
        adsList.adUseButton = bsView.findViewById(R.id.bs_ads_state_sw_btn);
        adsList.settingsCloseButton = bsView.findViewById(R.id.bs_close_btn);
        adsList.settingsLimitText = bsView.findViewById(R.id.bs_adv_limit_txt);
        adsList.mainExposureSwitch = bsView.findViewById(R.id.bs_adv_main_sw);
        adsList.mainExposureButton = bsView.findViewById(R.id.bs_adv_main_sw_btn);
        
        // A limitDay of "0" shows 만료; any other value, such as "7", is shown as "7일".
        adsList.settingsLimitText.setText(ad.limitDay.equals("0") ? "만료" : ad.limitDay + "일");
        adsList.adUseSwitch.setChecked(ad.advUse.equals("Y"));
        adsList.mainExposureSwitch.setChecked(ad.advMain.equals("Y"));
        
        // The switches only display state and cannot be toggled; changes go through the separate
        // buttons wired below.
        adsList.mainExposureSwitch.setEnabled(false);
        adsList.adUseSwitch.setEnabled(false);
        
        // 리스너 설정
        adsList.settingsCloseButton.setOnClickListener(new MyAdsListDismissListener(adsList));
        adsList.adUseButton.setOnClickListener(new AdStopClickListener(adsList));
        adsList.mainExposureButton.setOnClickListener(new MainAdRemoveClickListener(adsList));
        
        adsList.settingsSheet.show();
    }
}
