/*
 * OkHttp callback for an InsAds request. A failure is handled on the UI thread. A response body is
 * read on the callback thread and handed to AdsResponseTask, which then runs on the UI thread.
 */
package app.listener;

import android.widget.Toast;

import com.zaldeto.MoonlitNight.InsAds;
import com.zaldeto.MoonlitNight.R;

import androidx.fragment.app.RequestHelpers;
import androidx.fragment.app.ClientHelpers;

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
        // The failure is logged, then the loading dialog is closed and the user is told.
        RequestHelpers.logError(call, ClientHelpers.builderOf("e : ", e, "\n\ncall : "), "error");
        ads.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                ads.loadingDialog.dismiss();
                Toast.makeText(ads, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public final void onResponse(final Call call, final Response response) throws IOException {
        // The body is read here, before switching threads, because an OkHttp response body can be
        // consumed only once.
        String result = response.body().string();
        ads.runOnUiThread(new AdsResponseTask(ads, result));
    }
}
