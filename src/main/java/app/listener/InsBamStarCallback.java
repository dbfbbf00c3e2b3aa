package app.listener;

import com.zaldeto.MoonlitNight.InsBamStar;

import java.io.IOException;

public final class InsBamStarCallback implements y9.e_2 {
    private final InsBamStar star;

    public InsBamStarCallback(InsBamStar star) {
        this.star = star;
    }

    @Override
    public final void c(ca.d_2 call, IOException e) {
        androidx.fragment.app.w0.n(call, androidx.fragment.app.v0_2.d("e : ", e, "\n\ncall : "), "error");
    }

    @Override
    public final void d(y9.a0_2 response) {
        final String json = response.k.f();

        final InsBamStar b = this.star;
        // The body string is read here. Its handling is posted with runOnUiThread to
        // BamStarResponseTask.
        b.runOnUiThread(new BamStarResponseTask(b, json));
    }
}
