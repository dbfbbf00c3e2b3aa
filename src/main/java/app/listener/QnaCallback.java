package app.listener;

import android.util.Log;

import com.zaldeto.MoonlitNight.QnaDetail;

import java.io.IOException;

import ca.d_2;
import y9.a0_2;
import y9.e_2;

/**
 * Network callback for QnaDetail.
 */
public final class QnaCallback implements e_2 {
    public final QnaDetail detail;

    public QnaCallback(QnaDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void c(d_2 call, IOException e) {
        Log.e("error", "e : " + e + "\n\ncall : " + call);
    }

    @Override
    public final void d(a0_2 response) {
        String body = response.k.f();
        QnaDetail current = QnaDetail.instance;
        QnaDetail detail = this.detail;
        // UI changes must run on the main thread, so the string is handed to QnaDetailLoader
        // through runOnUiThread.
        detail.runOnUiThread(new QnaDetailLoader(detail, body));
    }
}
