package app.listener;

import com.zaldeto.MoonlitNight.FindIdPw;

import java.io.IOException;

/**
 * Request callback for FindIdPw; the body is read as a string and parsed by FindIdPwResultTask on
 * the UI thread.
 */
public final class FindIdPwCallback implements y9.e_2 {
    public final FindIdPw findIdPw;

    public FindIdPwCallback(FindIdPw app) {
        this.findIdPw = app;
    }

    @Override
    public final void c(ca.d_2 call, IOException e) {
        androidx.fragment.app.w0.n(call, androidx.fragment.app.v0_2.d("e : ", e, "\n\ncall : "), "error");
    }

    @Override
    public final void d(y9.a0_2 response) {
        String json = response.k.f();
        FindIdPw findIdPw = this.findIdPw;
        findIdPw.runOnUiThread(new FindIdPwResultTask(findIdPw, json));
    }
}
