/*
 * OkHttp callback for the FindIdPw screen's request. On failure it logs the call and error, then
 * on the UI thread dismisses the progress dialog and shows the network-error toast. On success the
 * response body is read on the callback thread and passed as a string to a FindIdPwResultTask,
 * which does the parsing and UI work on the UI thread.
 */
package app.listener;

import android.widget.Toast;

import com.zaldeto.MoonlitNight.FindIdPw;
import com.zaldeto.MoonlitNight.R;

import androidx.fragment.app.RequestHelpers;
import androidx.fragment.app.ClientHelpers;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.Callback;

import java.io.IOException;

public final class FindIdPwCallback implements Callback {
    public final FindIdPw findIdPw;

    public FindIdPwCallback(FindIdPw findIdPw) {
        this.findIdPw = findIdPw;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        RequestHelpers.logError(call, ClientHelpers.builderOf("e : ", e, "\n\ncall : "), "error");
        findIdPw.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                findIdPw.progressDialog.dismiss();
                Toast.makeText(findIdPw, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        // The body is turned into text here, before leaving the OkHttp thread, because an OkHttp
        // response body can be read only once; only the plain string crosses to the UI thread.
        String json = response.body().string();
        FindIdPw findIdPw = this.findIdPw;
        findIdPw.runOnUiThread(new FindIdPwResultTask(findIdPw, json));
    }
}
