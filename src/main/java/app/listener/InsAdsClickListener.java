/*
 * Opens the InsAds screen with ins_type set to "ins"; the Intent is created against
 * MyAdsList.instance but started from the held adsList.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import com.zaldeto.MoonlitNight.InsAds;
import com.zaldeto.MoonlitNight.MyAdsList;

public final class InsAdsClickListener implements View.OnClickListener {
    public final MyAdsList adsList;

    public InsAdsClickListener(MyAdsList myAdsList) {
        this.adsList = myAdsList;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(MyAdsList.instance, InsAds.class);
        intent.putExtra("ins_type", "ins");
        this.adsList.startActivity(intent);
    }
}
