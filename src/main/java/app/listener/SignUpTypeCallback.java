/*
 * OkHttp callback for the sign-up requests of SignUpType2. On failure it logs, closes the loading
 * dialog and shows a network error toast. On a reply it hands the body to SignUpTypeResponseTask
 * on the UI thread.
 */
package app.listener;

import android.widget.Toast;

import com.zaldeto.MoonlitNight.R;
import com.zaldeto.MoonlitNight.SignUpType2;

import androidx.fragment.app.RequestHelpers;
import androidx.fragment.app.ClientHelpers;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class SignUpTypeCallback implements Callback {
    public final SignUpType2 activity;

    public SignUpTypeCallback(SignUpType2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // Logs the failed call
        RequestHelpers.logError(call, ClientHelpers.builderOf("e : ", e, "\n\ncall : "), "error");
        // Both the dialog and the toast touch views, so they run on the UI thread rather than
        // OkHttp's callback thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                activity.loadingDialog.dismiss();
                Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        activity.runOnUiThread(new SignUpTypeResponseTask(activity, response.body().string()));
    }
}
