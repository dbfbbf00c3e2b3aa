package app.listener;

import com.zaldeto.MoonlitNight.InsAds;

import java.io.IOException;

import ca.d_2;
import y9.a0_2;
import y9.e_2;

public final class AdsNetCallback implements e_2 {
    public final InsAds ads;

    public AdsNetCallback(final InsAds ads) {
        this.ads = ads;
    }

    @Override
    public final void c(d_2 call, final IOException e) {
        // The failure path only logs and shows nothing to the user.
        androidx.fragment.app.w0.n(call, androidx.fragment.app.v0_2.d("e : ", e, "\n\ncall : "), "error");
    }

    @Override
    public final void d(final a0_2 response) {
        // The body is read off the UI thread, and ads.runOnUiThread hands it to AdsResponseTask.
        String result = response.k.f();
        InsAds a = InsAds.instance;
        ads.runOnUiThread(new AdsResponseTask(ads, result));
    }
}
