package app.listener;

import android.util.Log;

import androidx.annotation.NonNull;

import com.zaldeto.MoonlitNight.BlogTab;
import com.zaldeto.MoonlitNight.MainActivity;

import java.io.IOException;

public final class ApiCallbackHandler implements y9.e_2 {
    public final BlogTab listHost;
    public ApiCallbackHandler(BlogTab listHost) { this.listHost = listHost; }

    @Override
    public final void c(@NonNull final ca.d_2 call, @NonNull final IOException e) {
        // Only logs the exception and the call; nothing on screen changes here.
        Log.e("error", "e : " + e + "\n\ncall : " + call);
    }

    @Override
    public final void d(@NonNull final y9.a0_2 response) {
        final String data = response.k.f();
        // Parsing runs on the UI thread because BoardListLoader changes views and dialogs.
        MainActivity.instance.runOnUiThread(new BoardListLoader(this.listHost, data));
    }
}
