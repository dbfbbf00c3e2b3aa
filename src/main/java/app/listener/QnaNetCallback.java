/*
 * OkHttp callback for QnaList requests. A failure is logged, then on the UI thread it closes the
 * progress dialog, rolls back paging for requestType 1, and shows a network error toast. A
 * response body is read here and passed to QnaResponseHandler on the UI thread.
 */
package app.listener;

import android.widget.Toast;

import com.zaldeto.MoonlitNight.QnaList;
import com.zaldeto.MoonlitNight.R;

import androidx.fragment.app.RequestHelpers;
import androidx.fragment.app.ClientHelpers;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class QnaNetCallback implements Callback {
    public final QnaList list;

    public QnaNetCallback(final QnaList list) {
        this.list = list;
    }

    @Override
    public final void onFailure(Call call, final IOException e) {
        RequestHelpers.logError(call, ClientHelpers.builderOf("e : ", e, "\n\ncall : "), "error");
        list.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                list.progressDialog.dismiss();
                // Only requestType 1 rolls back paging. For example, with nowPage "2" a failed
                // fetch resets page to 2.
                if (list.requestType == 1) {
                    // Back on the last page loaded, so a scroll asks for the failed page again.
                    list.paging.page = Integer.parseInt(list.paging.nowPage);
                }
                Toast.makeText(list, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public final void onResponse(Call call, final Response response) throws IOException {
        String result = response.body().string();
        list.runOnUiThread(new QnaResponseHandler(list, result));
    }
}
