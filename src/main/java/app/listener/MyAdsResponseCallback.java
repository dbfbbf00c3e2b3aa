package app.listener;

import com.zaldeto.MoonlitNight.MainActivity;
import com.zaldeto.MoonlitNight.MyAdsList;
import com.zaldeto.MoonlitNight.MyAdsResponseTask;

import java.io.IOException;

/**
 * Forwards the my-ads response body to MyAdsResponseTask.
 */
public final class MyAdsResponseCallback implements y9.e_2 {
    public final MyAdsList myAdsList;

    public MyAdsResponseCallback(MyAdsList myAdsList2) {
        this.myAdsList = myAdsList2;
    }

    @Override
    public final void c(ca.d_2 apiCall, IOException iOException) {
        // A failed call is only logged and MyAdsList is not told.
        androidx.fragment.app.w0.n(apiCall, androidx.fragment.app.v0_2.d("e : ", iOException, "\n\ncall : "), "error");
    }

    @Override
    public final void d(y9.a0_2 response) {
        String string = response.k.f();
        MainActivity mainActivity = MainActivity.instance;
        // The task is posted to MainActivity's UI thread, not through MyAdsList.
        mainActivity.runOnUiThread(new MyAdsResponseTask(this.myAdsList, string));
    }
}
