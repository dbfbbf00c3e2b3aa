package app.listener;

import com.zaldeto.MoonlitNight.WebViewCharge;

import java.io.IOException;

import ca.d_2;
import y9.a0_2;
import y9.e_2;

public final class ChargeCallback implements e_2 {
    public final WebViewCharge charge;

    public ChargeCallback(final WebViewCharge charge) {
        this.charge = charge;
    }

    @Override
    public final void c(d_2 call, final IOException e) {
        // The failure path only logs. The charge screen's windowHelper is not dismissed here.
        androidx.fragment.app.w0.n(call, androidx.fragment.app.v0_2.d("e : ", e, "\n\ncall : "), "error");
    }

    @Override
    public final void d(final a0_2 response) {
        // The body is read on the callback thread. The parsing and view work is posted to the UI
        // thread.
        String result = response.k.f();
        final com.zaldeto.MoonlitNight.WebViewCharge w = charge;
        w.runOnUiThread(new ChargeResultTask(w, result));
    }
}
