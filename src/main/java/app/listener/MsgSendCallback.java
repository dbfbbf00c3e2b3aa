/*
 * OkHttp callback for the message send request of WindowMsgSend. Failures are logged and reported
 * with a network error toast, and a reply body is passed to MessageSendResultHandler on the UI
 * thread.
 */
package app.listener;

import android.widget.Toast;

import com.zaldeto.MoonlitNight.R;
import com.zaldeto.MoonlitNight.WindowMsgSend;

import androidx.fragment.app.RequestHelpers;
import androidx.fragment.app.ClientHelpers;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.Callback;

public final class MsgSendCallback implements Callback {
    public final WindowMsgSend window;

    public MsgSendCallback(WindowMsgSend window) {
        this.window = window;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // Logs the failed call
        RequestHelpers.logError(call, ClientHelpers.builderOf("e : ", e, "\n\ncall : "), "error");
        // OkHttp calls back on a background thread, so the toast is posted to the UI thread.
        window.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                Toast.makeText(window, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        // The body is read here, off the UI thread, and only the resulting string crosses over.
        window.runOnUiThread(new MessageSendResultHandler(window, response.body().string()));
    }
}
