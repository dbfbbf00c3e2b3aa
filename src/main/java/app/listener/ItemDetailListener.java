/*
 * Opens AdsDetail for one ad, passing its advUid as the link_uid extra. Context and item are
 * captured when the listener is created, so a click acts on the item bound at that time.
 */
package app.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import model.AdItem;
import com.zaldeto.MoonlitNight.AdsDetail;

public final class ItemDetailListener implements View.OnClickListener {
    public final Context context;
    public final AdItem item;

    public ItemDetailListener(Context context, AdItem adItem) {
        this.context = context;
        this.item = adItem;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.context, AdsDetail.class);
        intent.putExtra("link_uid", this.item.advUid);
        this.context.startActivity(intent);
    }
}
