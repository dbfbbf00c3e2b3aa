package app.listener;

import com.zaldeto.MoonlitNight.WindowFiling;

import connection.ApiCall;
import network.Callback;
import network.Response;

import java.io.IOException;

/**
 * 신고 요청 콜백.
 * 성공 시 UI 스레드로 FilingResponseTask 를 넘기고, 실패 시 에러 로그를 남긴다.
 */
public final class FilingCallback implements Callback {

    public final WindowFiling windowFiling;

    public FilingCallback(WindowFiling windowFiling) {
        this.windowFiling = windowFiling;
    }

    /** 신고 요청 실패 로그. */
    @Override // network.Callback
    public final void onFailure(ApiCall call, IOException iOException) {
        // A failure is only logged. Nothing is posted to the screen.
        androidx.fragment.app.w0.n(call, androidx.fragment.app.v0_2.d("e : ", iOException, "\n\ncall : "), "error");
    }

    /** 신고 응답을 UI 스레드로 넘긴다. */
    @Override // network.Callback
    public final void onResponse(Response response) {
        // The body is read here, and only the string crosses to the UI thread.
        String strF = response.body.string();
        this.windowFiling.runOnUiThread(new FilingResponseTask(this.windowFiling, strF));
    }
}
