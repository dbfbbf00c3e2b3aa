/*
 * OkHttp callback for MainActivity's requests that moves all view work to the UI thread. A failure
 * is logged on the worker thread, then the dialog is closed and a network-error toast shown. A
 * response body is read on the worker thread and handed to ResponseHandler.
 */
package app.listener;

import android.widget.Toast;

import com.zaldeto.MoonlitNight.MainActivity;
import com.zaldeto.MoonlitNight.R;

import androidx.fragment.app.RequestHelpers;
import androidx.fragment.app.ClientHelpers;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

// Reply of MainActivity's menu requests: the body goes to ResponseHandler on the UI thread.
public final class MainChatCallback implements Callback {
    public final MainActivity activity;

    public MainChatCallback(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call call, final IOException e) {
        // The failure is logged, then the loading dialog is dismissed and a toast shown.
        RequestHelpers.logError(call, ClientHelpers.builderOf("e : ", e, "\n\ncall : "), "error");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.loadingDialog.dismiss();
                Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public final void onResponse(final Call call, final Response response) throws IOException {
        // string() reads the whole body in one blocking pass and only once, so it stays off the UI
        // thread.
        String result = response.body().string();
        activity.runOnUiThread(new ResponseHandler(activity, result));
    }
}
