package app.listener;

import android.widget.Toast;

import com.zaldeto.MoonlitNight.ReplyList;
import com.zaldeto.MoonlitNight.R;
import com.zaldeto.MoonlitNight.ReplyResultTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import androidx.fragment.app.RequestHelpers;
import androidx.fragment.app.ClientHelpers;

import java.io.IOException;

/**
 * 댓글 목록 요청 콜백.
 * 성공 시 {@link ReplyResultTask}를 UI 스레드로 넘기고, 실패 시 에러 로그를 남긴다.
 */
public final class ReplyListCallback implements Callback {

    /** 상위 액티비티. 응답 처리를 UI 스레드로 넘긴다. */
    public final ReplyList replyList;

    public ReplyListCallback(ReplyList replyList) {
        this.replyList = replyList;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // A failure is logged, then the screen closes its dialog and shows a toast.
        RequestHelpers.logError(call, ClientHelpers.builderOf("e : ", e, "\n\ncall : "), "error");
        this.replyList.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                replyList.progressDialog.dismiss();
                Toast.makeText(replyList, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        // The body is read here, and only the resulting string is handed to the UI thread.
        String body = response.body().string();
        this.replyList.runOnUiThread(new ReplyResultTask(this.replyList, body));
    }
}
