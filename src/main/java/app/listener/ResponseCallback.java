package app.listener;

import android.util.Log;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.ChatListTab;
import com.zaldeto.MoonlitNight.MainActivity;
import com.zaldeto.MoonlitNight.R;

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
        final ChatListTab tab = this.fragment;
        MainActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tab.progressDialog.dismiss();
                // Back on the last page loaded, so a scroll asks for the failed page again.
                tab.paging.page = Integer.parseInt(tab.paging.nowPage);
                Toast.makeText(tab.context, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs on an OkHttp worker thread. The body is read here because it can be read only once, and
     * parsing moves to the UI thread through MainActivity. A failure closes the dialog with a
     * toast.
     */
    public final void onResponse(Call call, Response res) throws IOException {
        String json = res.body().string();
        ChatListTab fragment = this.fragment;
        MainActivity.instance.runOnUiThread(new ListResponseTask(fragment, json));
    }
}
