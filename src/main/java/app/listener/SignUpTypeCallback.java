package app.listener;

import com.zaldeto.MoonlitNight.SignUpType2;

import java.io.IOException;

import ca.d_2;
import y9.a0_2;
import y9.e_2;

/**
 * Network callback for the sign-up checks. A successful reply is passed as a string to
 * SignUpTypeResponseTask.
 */
public final class SignUpTypeCallback implements e_2 {
    public final SignUpType2 activity;

    public SignUpTypeCallback(SignUpType2 activity) {
        this.activity = activity;
    }

    @Override
    public final void c(d_2 call, IOException e) {
        // Logs the failed call
        androidx.fragment.app.w0.n(call, androidx.fragment.app.v0_2.d("e : ", e, "\n\ncall : "), "error");
    }

    @Override
    public final void d(a0_2 response) {
        // The handler touches views, so it is posted to the UI thread rather than run here.
        activity.runOnUiThread(new SignUpTypeResponseTask(activity, response.k.f()));
    }
}
