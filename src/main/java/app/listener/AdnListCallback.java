package app.listener;

import android.util.Log;

import com.zaldeto.MoonlitNight.AdnList;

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
    }

    /**
     * The body is read on the OkHttp thread and parsed by GoogleApiManager on AdnList's UI thread.
     * Failures are only logged, so the list gets no update then.
     */
    public final void onResponse(Call call, Response response) throws IOException {
        String json = response.body().string();
        AdnList list = AdnList.instance;
        AdnList adnList = this.list;
        adnList.runOnUiThread(new MemberListResult(adnList, json));
    }
}
