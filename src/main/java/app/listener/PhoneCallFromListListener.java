/*
 * Handles a call-button tap on a ranked ad. Members whose memIsClient is "Y" get a toast through
 * the loader's context, and an ad with an empty mobile number gets a toast instead of a call.
 * Otherwise the dialer opens with the number, dashes removed.
 */
package app.listener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import model.AdItem;
import com.zaldeto.MoonlitNight.MyApplication;

public final class PhoneCallFromListListener implements View.OnClickListener {
    public final AdsListLoader.AdsAdapter adapter;
    public final Context context;
    public final AdItem item;

    public PhoneCallFromListListener(Context context, AdsListLoader.AdsAdapter adsAdapter, AdItem adItem) {
        this.adapter = adsAdapter;
        this.item = adItem;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        Context context;
        if (MyApplication.memberInfo.memIsClient.equals("Y")) {
            Toast.makeText(this.adapter.outer().context, "구직자만 전화 연결이 이용가능합니다.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (this.item.mobile.equals("")) {
            context = this.context;
        } else {
            // ACTION_DIAL only prefills the dialer and needs no call permission. Example:
            // "555-0100" becomes "5550100".
            this.context.startActivity(new Intent("android.intent.action.DIAL", Uri.fromParts("tel", this.item.mobile.replace("-", ""), null)));
            return;
        }
        Toast.makeText(context, "연결된 전화번호가 없습니다.", Toast.LENGTH_SHORT).show();
    }
}
