package app.listener;

import android.util.Log;

import com.zaldeto.MoonlitNight.Intro;

import java.io.IOException;

/**
 * HTTP callback for Intro. Errors are only logged; the body goes to IntroResponseHandler on the UI
 * thread.
 */
public final class IntroCallback implements y9.e_2 {

    public final Intro intro;

    public IntroCallback(Intro intro) {
        this.intro = intro;
    }

    @Override
    public void c(ca.d_2 call, IOException exception) {
        Log.i("error", "e : " + exception + "\n\n" + "call : " + call);
    }

    @Override
    public void d(y9.a0_2 response) {
        // ui 접근을 위해
        intro.runOnUiThread(new IntroResponseHandler(intro, response.k.f()));
    }
}
