package app.listener;

import com.zaldeto.MoonlitNight.WindowFiling;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import androidx.fragment.app.RequestHelpers;
import androidx.fragment.app.ClientHelpers;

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
    @Override
    public final void onFailure(Call call, IOException e) {
        // A failure is only logged. Nothing is posted to the screen.
        RequestHelpers.logError(call, ClientHelpers.builderOf("e : ", e, "\n\ncall : "), "error");
    }

    /** 신고 응답을 UI 스레드로 넘긴다. */
    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        // The body is read here, and only the string crosses to the UI thread.
        String body = response.body().string();
        this.windowFiling.runOnUiThread(new FilingResponseTask(this.windowFiling, body));
    }
}
