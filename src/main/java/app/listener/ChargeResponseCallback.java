package app.listener;

import com.zaldeto.MoonlitNight.PointCharge;

import java.io.IOException;

/**
 * Forwards a charge response body to ChargeResultTask2 on the PointCharge UI thread.
 */
public final class ChargeResponseCallback implements y9.e_2 {
    public final PointCharge pointCharge;

    public ChargeResponseCallback(PointCharge pointCharge2) {
        this.pointCharge = pointCharge2;
    }

    @Override
    public final void c(ca.d_2 apiCall, IOException iOException) {
        // A failed call is only logged; PointCharge is not told.
        androidx.fragment.app.w0.n(apiCall, androidx.fragment.app.v0_2.d("e : ", iOException, "\n\ncall : "), "error");
    }

    @Override
    public final void d(y9.a0_2 response) {
        // The body is read on the callback thread, so the UI task receives a plain string.
        String string = response.k.f();
        this.pointCharge.runOnUiThread(new ChargeResultTask2(this.pointCharge, string));
    }
}
