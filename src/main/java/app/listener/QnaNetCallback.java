package app.listener;

import com.zaldeto.MoonlitNight.QnaList;

import java.io.IOException;

import ca.d_2;
import y9.a0_2;
import y9.e_2;

public final class QnaNetCallback implements e_2 {
    public final QnaList list;

    public QnaNetCallback(final QnaList list) {
        this.list = list;
    }

    @Override
    public final void c(d_2 call, final IOException e) {
        androidx.fragment.app.w0.n(call, androidx.fragment.app.v0_2.d("e : ", e, "\n\ncall : "), "error");
    }

    @Override
    public final void d(final a0_2 response) {
        // The body is read off the UI thread, and list.runOnUiThread hands it to
        // QnaResponseHandler.
        String result = response.k.f();
        final QnaList w = QnaList.instance;
        list.runOnUiThread(new QnaResponseHandler(list, result));
    }
}
