package app.listener;

import android.util.Log;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.OwlPushSend;
import com.zaldeto.MoonlitNight.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * HTTP callback for OwlPushSend. Failures are logged, then the dialog closes with a toast. The
 * body goes to ServerResponseTask on
 * the UI thread.
 */
public final class OwlPushCallback implements Callback {

    public final OwlPushSend owlPush;

    public OwlPushCallback(OwlPushSend owlPush) {
        this.owlPush = owlPush;
    }

    @Override
    public void onFailure(Call call, IOException exception) {
        Log.i("error", "e : " + exception + "\n\n" + "call : " + call);
        owlPush.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                owlPush.progressDialog.dismiss();
                Toast.makeText(owlPush, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // ui 접근을 위해
        owlPush.runOnUiThread(new ServerResponseTask(owlPush, response.body().string()));
    }
}
