package app.listener;

import com.zaldeto.MoonlitNight.WebViewCharge;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.Callback;

public final class ChargeCallback implements Callback {
    public final WebViewCharge charge;

    public ChargeCallback(final WebViewCharge charge) {
        this.charge = charge;
    }

    @Override
    public final void onFailure(Call call, final IOException e) {
        // The failure path only logs. The charge screen's windowHelper is not dismissed here.
        androidx.fragment.app.w0.n(call, androidx.fragment.app.v0_2.d("e : ", e, "\n\ncall : "), "error");
    }

    @Override
    public final void onResponse(final Call call, final Response response) throws IOException {
        // The body is read on the callback thread. The parsing and view work is posted to the UI
        // thread.
        String result = response.body().string();
        final com.zaldeto.MoonlitNight.WebViewCharge w = charge;
        w.runOnUiThread(new ChargeResultTask(w, result));
    }
}
