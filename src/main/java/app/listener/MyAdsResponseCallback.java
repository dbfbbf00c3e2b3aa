package app.listener;

import com.zaldeto.MoonlitNight.MainActivity;
import com.zaldeto.MoonlitNight.MyAdsList;
import com.zaldeto.MoonlitNight.AdsListResponseHandler;

import java.io.IOException;

/**
 * Forwards the my-ads response body to MyAdsResponseTask.
 */
public final class MyAdsResponseCallback implements okhttp3.Callback {
    public final MyAdsList myAdsList;

    public MyAdsResponseCallback(MyAdsList myAdsList2) {
        this.myAdsList = myAdsList2;
    }

    @Override
    public final void onFailure(okhttp3.Call apiCall, IOException iOException) {
        // A failed call is only logged and MyAdsList is not told.
        androidx.fragment.app.w0.n(apiCall, androidx.fragment.app.v0_2.d("e : ", iOException, "\n\ncall : "), "error");
    }

    @Override
    public final void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
        String string = response.body().string();
        MainActivity mainActivity = MainActivity.instance;
        // The task is posted to MainActivity's UI thread, not through MyAdsList.
        mainActivity.runOnUiThread(new AdsListResponseHandler(this.myAdsList, string));
    }
}
