/*
 * Opens the AdsDetail screen for one ad when its list row is clicked. It passes the ad's advUid
 * under the "link_uid" extra, and the adapter's context both builds the intent and starts the
 * activity.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import com.zaldeto.MoonlitNight.AdsDetail;

import model.AdItem;

public final class AdsItemClickListener implements View.OnClickListener {
    public final AdsListPanel.AdsAdapter holder;
    public final AdItem item;

    public AdsItemClickListener(AdsListPanel.AdsAdapter adsAdapter, AdItem adItem) {
        this.holder = adsAdapter;
        this.item = adItem;
    }

    public final void onClick(View view) {
        AdsListPanel.AdsAdapter adsAdapter = this.holder;
        Intent intent = new Intent(adsAdapter.context, AdsDetail.class);
        intent.putExtra("link_uid", this.item.advUid);
        this.holder.context.startActivity(intent);
    }
}
