package app.listener;

import com.zaldeto.MoonlitNight.InsAds;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.Callback;

public final class AdsNetCallback implements Callback {
    public final InsAds ads;

    public AdsNetCallback(final InsAds ads) {
        this.ads = ads;
    }

    @Override
    public final void onFailure(Call call, final IOException e) {
        // The failure path only logs and shows nothing to the user.
        androidx.fragment.app.w0.n(call, androidx.fragment.app.v0_2.d("e : ", e, "\n\ncall : "), "error");
    }

    @Override
    public final void onResponse(final Call call, final Response response) throws IOException {
        // The body is read off the UI thread, and ads.runOnUiThread hands it to AdsResponseTask.
        String result = response.body().string();
        InsAds a = InsAds.instance;
        ads.runOnUiThread(new AdsResponseTask(ads, result));
    }
}
