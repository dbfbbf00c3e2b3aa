package app.listener;

import android.widget.Toast;

import androidx.fragment.app.ClientHelpers;
import androidx.fragment.app.RequestHelpers;

import com.zaldeto.MoonlitNight.R;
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
        // A failure is passed to RequestHelpers.logError, then the activity closes its progress dialog and says so.
        RequestHelpers.logError(call, ClientHelpers.builderOf("e : ", e, "\n\ncall : "), "error");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.progressDialog.dismiss();
                Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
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
