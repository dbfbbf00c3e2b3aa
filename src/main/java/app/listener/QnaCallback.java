/*
 * OkHttp callback for the QnaDetail request. On failure it logs and, on the UI thread, closes the
 * progress dialog and shows the network error text. On success it reads the body on the callback
 * thread and posts a QnaDetailLoader to the UI thread to apply it.
 */
package app.listener;

import android.util.Log;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.QnaDetail;
import com.zaldeto.MoonlitNight.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class QnaCallback implements Callback {
    public final QnaDetail detail;

    public QnaCallback(QnaDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        Log.e("error", "e : " + e + "\n\ncall : " + call);
        // Dialog and toast calls are posted to the UI thread because OkHttp runs callbacks on a
        // worker thread.
        detail.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                detail.progressDialog.dismiss();
                Toast.makeText(detail, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        // The whole body is read into a string here, off the UI thread, before anything is posted.
        String body = response.body().string();
        QnaDetail detail = this.detail;
        detail.runOnUiThread(new QnaDetailLoader(detail, body));
    }
}
