/*
 * OkHttp callback for a request made from the InsBamStar screen. A network failure is logged, then
 * the progress dialog is closed and a network_error toast is shown. A response body is handed to
 * PostSubmitResult on the UI thread.
 */
package app.listener;

import android.widget.Toast;

import com.zaldeto.MoonlitNight.InsBamStar;
import com.zaldeto.MoonlitNight.R;

import androidx.fragment.app.RequestHelpers;
import androidx.fragment.app.ClientHelpers;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.Callback;

import java.io.IOException;

public final class InsBamStarCallback implements Callback {
    private final InsBamStar star;

    public InsBamStarCallback(InsBamStar star) {
        this.star = star;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        RequestHelpers.logError(call, ClientHelpers.builderOf("e : ", e, "\n\ncall : "), "error");
        final InsBamStar star = this.star;
        // OkHttp calls back on a background thread, so the dialog and toast are run through
        // runOnUiThread.
        star.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                star.progressDialog.dismiss();
                Toast.makeText(star, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        // body().string() reads the whole body here, off the UI thread, before anything is posted
        // to the UI.
        final String json = response.body().string();

        final InsBamStar star = this.star;
        // The body string is read here. Its handling is posted with runOnUiThread to
        // PostSubmitResult.
        star.runOnUiThread(new PostSubmitResult(star, json));
    }
}
