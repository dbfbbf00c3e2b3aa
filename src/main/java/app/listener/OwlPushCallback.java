package app.listener;

import android.util.Log;

import com.zaldeto.MoonlitNight.OwlPushSend;

import java.io.IOException;

/**
 * HTTP callback for OwlPushSend. Failures are only logged; the body goes to ServerResponseTask on
 * the UI thread.
 */
public final class OwlPushCallback implements y9.e_2 {

    public final OwlPushSend owlPush;

    public OwlPushCallback(OwlPushSend owlPushSend) {
        this.owlPush = owlPushSend;
    }

    @Override
    public void c(ca.d_2 call, IOException exception) {
        Log.i("error", "e : " + exception + "\n\n" + "call : " + call);
    }

    @Override
    public void d(y9.a0_2 response) {
        // ui 접근을 위해
        owlPush.runOnUiThread(new ServerResponseTask(owlPush, response.k.f()));
    }
}
