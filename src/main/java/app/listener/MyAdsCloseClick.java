/*
 * Click handler that closes the MyAdsList screen by finishing its activity.
 */
package app.listener;

import android.view.View;

import com.zaldeto.MoonlitNight.MyAdsList;

public final class MyAdsCloseClick implements View.OnClickListener {
    public final MyAdsList myAds;

    public MyAdsCloseClick(MyAdsList myAds) {
        this.myAds = myAds;
    }

    @Override
    public final void onClick(View v) {
        myAds.finish();
    }
}
