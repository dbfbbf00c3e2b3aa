package app.listener;

import android.content.DialogInterface;
import android.content.Intent;

public final class PointChargeClick implements DialogInterface.OnClickListener
{
    public final com.zaldeto.MoonlitNight.InsAds ads;
    public PointChargeClick(final com.zaldeto.MoonlitNight.InsAds ads) {this.ads = ads;}

    /**
     * The dialog and button index are ignored. Any button opens PointCharge.
     */
    public final void onClick(final DialogInterface dialog, int which)
    {
        final Intent intent = new Intent(com.zaldeto.MoonlitNight.InsAds.instance, com.zaldeto.MoonlitNight.PointCharge.class);
        // Request code 1231 must match what InsAds checks in its result handling.
        ads.startActivityForResult(intent, 1231);
    }
}
