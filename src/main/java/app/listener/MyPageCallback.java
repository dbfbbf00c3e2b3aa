/*
 * OkHttp callback for MyPage requests. A failure is logged, and on the UI thread the loading
 * dialog is dismissed and the network-error toast shown. A successful body is read as a string on
 * the callback thread and handed to a MyPageUpdateTask on the UI thread, which parses the reply
 * and acts on the current step.
 */
package app.listener;

import android.widget.Toast;

import com.zaldeto.MoonlitNight.MyPage;
import com.zaldeto.MoonlitNight.R;

import androidx.fragment.app.RequestHelpers;
import androidx.fragment.app.ClientHelpers;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.Callback;

import java.io.IOException;

public final class MyPageCallback implements Callback {
    public final MyPage myPage;

    public MyPageCallback(MyPage myPage) {
        this.myPage = myPage;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        RequestHelpers.logError(call, ClientHelpers.builderOf("e : ", e, "\n\ncall : "), "error");
        myPage.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                myPage.loadingDialog.dismiss();
                Toast.makeText(myPage, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        // The body is read here, off the UI thread, because an OkHttp response body can be
        // consumed only once; the task receives just the text.
        String json = response.body().string();
        MyPage myPage = this.myPage;
        myPage.runOnUiThread(new MyPageUpdateTask(myPage, json));
    }
}
