package app.listener;

import android.util.Log;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.AdsDetail;
import com.zaldeto.MoonlitNight.R;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.Callback;

import java.io.IOException;

/**
 * HTTP callback for AdsDetail. Errors are logged, then the dialog closes with a toast. The body
 * goes to AdsDetailResponse on the
 * UI thread.
 */
public final class AdsDetailCallback implements Callback {

    public final AdsDetail detail;

    public AdsDetailCallback(AdsDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onFailure(Call call, IOException exception) {
        Log.i("error", "e : " + exception + "\n\n" + "call : " + call);
        detail.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                detail.loadingDialog.dismiss();
                Toast.makeText(detail, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // ui 접근을 위해
        detail.runOnUiThread(new AdsDetailResponse(detail, response.body().string()));
    }
}
