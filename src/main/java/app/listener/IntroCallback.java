/*
 * Handles the HTTP reply for Intro. A failure is only logged and changes no UI. A body is read
 * into a string on the OkHttp thread and passed to IntroResponseHandler on Intro's UI thread.
 */
package app.listener;

import android.util.Log;

import com.zaldeto.MoonlitNight.Intro;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.Callback;

import java.io.IOException;

public final class IntroCallback implements Callback {

    public final Intro intro;

    public IntroCallback(Intro intro) {
        this.intro = intro;
    }

    @Override
    public void onFailure(Call call, IOException exception) {
        Log.i("error", "e : " + exception + "\n\n" + "call : " + call);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // ui 접근을 위해
        intro.runOnUiThread(new IntroResponseHandler(intro, response.body().string()));
    }
}
