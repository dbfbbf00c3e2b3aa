package app.listener;

import androidx.fragment.app.v0_2;
import androidx.fragment.app.w0;

import ca.d_2;

import com.zaldeto.MoonlitNight.SignUpType1;

import y9.a0_2;
import y9.e_2;

import java.io.IOException;

// HTTP callback for sign-up requests: hands the response body to SignUpResultRunnable on the UI thread.
public final class SignUpCallback implements e_2 {
    public final SignUpType1 activity;
    public SignUpCallback(SignUpType1 activity) { this.activity = activity; }

    @Override
    public void c(d_2 call, IOException e) {
        // A failure is only passed to w0.n. No runnable is posted, so the activity is not
        // notified.
        w0.n(call, v0_2.d("e : ", e, "\n\ncall : "), "error");
    }

    @Override
    public void d(a0_2 response) {
        // Only the body string crosses to the UI thread. All parsing happens in
        // SignUpResultRunnable.
        final String json = response.k.f();
        SignUpType1 owner = activity;
        owner.runOnUiThread(new SignUpResultRunnable(owner, json));
    }
}
