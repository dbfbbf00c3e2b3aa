/*
 * Dialog button handler that starts PointCharge from InsAds with request code 1231, which the
 * result carries back to InsAds. It doesn't check which button was pressed.
 */
package app.listener;

import android.content.DialogInterface;
import android.content.Intent;

import com.zaldeto.MoonlitNight.InsAds;
import com.zaldeto.MoonlitNight.PointCharge;

public final class PointChargeClick implements DialogInterface.OnClickListener
{
    public final InsAds ads;
    public PointChargeClick(final InsAds ads) {this.ads = ads;}

    public final void onClick(final DialogInterface dialog, int which)
    {
        final Intent intent = new Intent(InsAds.instance, PointCharge.class);
        ads.startActivityForResult(intent, 1231);
    }
}
