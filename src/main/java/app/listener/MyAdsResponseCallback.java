package app.listener;

import android.widget.Toast;

import com.zaldeto.MoonlitNight.MainActivity;
import com.zaldeto.MoonlitNight.MyAdsList;
import com.zaldeto.MoonlitNight.MyAdsResponseHandler;
import com.zaldeto.MoonlitNight.R;

import androidx.fragment.app.RequestHelpers;
import androidx.fragment.app.ClientHelpers;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.Callback;

import java.io.IOException;

/**
 * Forwards the my-ads response body to MyAdsResponseTask.
 */
public final class MyAdsResponseCallback implements Callback {
    public final MyAdsList myAdsList;

    public MyAdsResponseCallback(MyAdsList myAdsList) {
        this.myAdsList = myAdsList;
    }

    @Override
    public final void onFailure(Call apiCall, IOException e) {
        // A failed call is logged; MyAdsList then closes its dialog, clears a list request's
        // loading flag and shows a toast.
        RequestHelpers.logError(apiCall, ClientHelpers.builderOf("e : ", e, "\n\ncall : "), "error");
        this.myAdsList.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myAdsList.loadingDialog.dismiss();
                if (myAdsList.requestMode == 1) {
                    myAdsList.pageState.loading = false;
                    // Back on the last page loaded, so a scroll asks for the failed page again.
                    myAdsList.pageState.page = Integer.parseInt(myAdsList.pageState.nowPage);
                }
                Toast.makeText(myAdsList, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        String body = response.body().string();
        MainActivity mainActivity = MainActivity.instance;
        // The task is posted to MainActivity's UI thread, not through MyAdsList.
        mainActivity.runOnUiThread(new MyAdsResponseHandler(this.myAdsList, body));
    }
}
