package app.listener;

import android.util.Log;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.AdnList;
import com.zaldeto.MoonlitNight.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class AdnListCallback implements Callback {

    private final AdnList list;

    public AdnListCallback(AdnList list) {
        this.list = list;
    }

    public final void onFailure(Call call, IOException e) {
        Log.e("error", "e : " + e + "\n\ncall : " + call);
        final AdnList adnList = this.list;
        adnList.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failed list request clears the loading flag, as a loaded page does, and goes
                // back on the last page loaded, so a scroll asks for the failed page again.
                if (adnList.requestType == 1) {
                    adnList.pageState.loading = false;
                    adnList.pageState.page = Integer.parseInt(adnList.pageState.nowPage);
                }
                Toast.makeText(adnList, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The body is read on the OkHttp thread and parsed by GoogleApiManager on AdnList's UI thread.
     * A failure shows a toast and clears the loading flag; the list gets no update then.
     */
    public final void onResponse(Call call, Response response) throws IOException {
        String json = response.body().string();
        AdnList adnList = this.list;
        adnList.runOnUiThread(new MemberListResult(adnList, json));
    }
}
