package app.listener;

import android.util.Log;

import com.zaldeto.MoonlitNight.AdsDetail;

import java.io.IOException;

/**
 * HTTP callback for AdsDetail. Errors are only logged; the body goes to AdsDetailResponse on the
 * UI thread.
 */
public final class AdsDetailCallback implements y9.e_2 {

    public final AdsDetail detail;

    public AdsDetailCallback(AdsDetail detail) {
        this.detail = detail;
    }

    @Override
    public void c(ca.d_2 call, IOException exception) {
        Log.i("error", "e : " + exception + "\n\n" + "call : " + call);
    }

    @Override
    public void d(y9.a0_2 response) {
        // ui 접근을 위해
        detail.runOnUiThread(new AdsDetailResponse(detail, response.k.f()));
    }
}
