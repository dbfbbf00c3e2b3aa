package app.listener;

import android.util.Log;

import androidx.annotation.NonNull;

import com.zaldeto.MoonlitNight.BlogTab;
import com.zaldeto.MoonlitNight.MainActivity;

import java.io.IOException;

public final class ApiCallbackHandler implements okhttp3.Callback {
    public final BlogTab listHost;
    public ApiCallbackHandler(BlogTab listHost) { this.listHost = listHost; }

    @Override
    public final void onFailure(@NonNull final okhttp3.Call call, @NonNull final IOException e) {
        // Only logs the exception and the call; nothing on screen changes here.
        Log.e("error", "e : " + e + "\n\ncall : " + call);
    }

    @Override
    public final void onResponse(@NonNull final okhttp3.Call call, @NonNull final okhttp3.Response response) throws IOException {
        final String data = response.body().string();
        // Parsing runs on the UI thread because BoardListLoader changes views and dialogs.
        MainActivity.instance.runOnUiThread(new BoardListLoader(this.listHost, data));
    }
}
