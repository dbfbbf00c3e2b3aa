package app.listener;

import com.zaldeto.MoonlitNight.MyPage;

import java.io.IOException;

/**
 * Request callback for MyPage; the response body is read as a string and handed to
 * MyPageUpdateTask on the UI thread.
 */
public final class MyPageCallback implements y9.e_2 {
    public final MyPage myPage;

    public MyPageCallback(MyPage app) {
        this.myPage = app;
    }

    @Override
    public final void c(ca.d_2 call, IOException e) {
        androidx.fragment.app.w0.n(call, androidx.fragment.app.v0_2.d("e : ", e, "\n\ncall : "), "error");
    }

    @Override
    public final void d(y9.a0_2 response) {
        String json = response.k.f();
        MyPage myPage = this.myPage;
        myPage.runOnUiThread(new MyPageUpdateTask(myPage, json));
    }
}
