package app.listener;

import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.zaldeto.MoonlitNight.BlogTab;
import com.zaldeto.MoonlitNight.MainActivity;
import com.zaldeto.MoonlitNight.R;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.Callback;

import java.io.IOException;

public final class ApiCallbackHandler implements Callback {
    public final BlogTab listHost;
    public ApiCallbackHandler(BlogTab listHost) { this.listHost = listHost; }

    @Override
    public final void onFailure(@NonNull final Call call, @NonNull final IOException e) {
        // Logs the exception and the call, then closes the dialog, clears a list request's
        // loading flag and shows a toast on the UI thread.
        Log.e("error", "e : " + e + "\n\ncall : " + call);
        final BlogTab tab = this.listHost;
        MainActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tab.loadingDialog.dismiss();
                if (tab.mode == 1) {
                    tab.paging.loading = false;
                    // Back on the last page loaded, so a scroll asks for the failed page again.
                    tab.paging.page = Integer.parseInt(tab.paging.nowPage);
                }
                Toast.makeText(tab.context, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public final void onResponse(@NonNull final Call call, @NonNull final Response response) throws IOException {
        final String data = response.body().string();
        // Parsing runs on the UI thread because BoardListLoader changes views and dialogs.
        MainActivity.instance.runOnUiThread(new BoardListLoader(this.listHost, data));
    }
}
