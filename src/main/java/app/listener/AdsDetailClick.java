/*
 * Click handler for one ad row. It opens AdsDetail with the ad's advUid under the "link_uid"
 * extra, and uses the adapter's context both to build and to start the Intent.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import com.zaldeto.MoonlitNight.AdsDetail;

import model.AdsItem;

public final class AdsDetailClick implements View.OnClickListener {
    public final PushListTab.PushAdapter holder;
    public final AdsItem item;

    public AdsDetailClick(final PushListTab.PushAdapter holder, final AdsItem item) {
        this.holder = holder;
        this.item = item;
    }

    public void onClick(View v) {
        PushListTab.PushAdapter adapter = holder;
        Intent intent = new Intent(adapter.context, AdsDetail.class);
        intent.putExtra("link_uid", item.adInfo.advUid);
        adapter.context.startActivity(intent);
    }
}
