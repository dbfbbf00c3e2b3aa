package app.listener;

import android.util.Log;

import com.zaldeto.MoonlitNight.ChatListTab;
import com.zaldeto.MoonlitNight.MainActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class ResponseCallback implements Callback {

    private final ChatListTab fragment;

    public ResponseCallback(ChatListTab fragment) {
        this.fragment = fragment;
    }

    public final void onFailure(Call call, IOException e) {
        Log.e("error", "e : " + e + "\n\ncall : " + call);
    }

    /**
     * Runs on an OkHttp worker thread. The body is read here because it can be read only once, and
     * parsing moves to the UI thread through MainActivity. Failures are only logged.
     */
    public final void onResponse(Call call, Response res) throws IOException {
        String json = res.body().string();
        ChatListTab fragment = this.fragment;
        MainActivity.instance.runOnUiThread(new ListResponseTask(fragment, json));
    }
}
