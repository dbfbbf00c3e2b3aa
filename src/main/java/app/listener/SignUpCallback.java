package app.listener;

import androidx.fragment.app.v0_2;
import androidx.fragment.app.w0;

import com.zaldeto.MoonlitNight.SignUpType1;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

// HTTP callback for sign-up requests: hands the response body to SignUpResultRunnable on the UI thread.
public final class SignUpCallback implements Callback {
    public final SignUpType1 activity;
    public SignUpCallback(SignUpType1 activity) { this.activity = activity; }

    @Override
    public void onFailure(Call call, IOException e) {
        // A failure is only passed to w0.n. No runnable is posted, so the activity is not
        // notified.
        w0.n(call, v0_2.d("e : ", e, "\n\ncall : "), "error");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Only the body string crosses to the UI thread. All parsing happens in
        // SignUpResultRunnable.
        final String json = response.body().string();
        SignUpType1 owner = activity;
        owner.runOnUiThread(new SignUpResultRunnable(owner, json));
    }
}
