/*
 * Receives the result of a charge request for the WebViewCharge screen. Both outcomes end on the
 * UI thread, where the screen's windowHelper is dismissed: directly on failure, or inside
 * ChargeResultTask once the body has been parsed.
 */
package app.listener;

import android.widget.Toast;

import com.zaldeto.MoonlitNight.WebViewCharge;
import com.zaldeto.MoonlitNight.R;

import androidx.fragment.app.RequestHelpers;
import androidx.fragment.app.ClientHelpers;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.Callback;

public final class ChargeCallback implements Callback {
    public final WebViewCharge charge;

    public ChargeCallback(final WebViewCharge charge) {
        this.charge = charge;
    }

    @Override
    public final void onFailure(Call call, final IOException e) {
        // The failure is logged, then the charge screen's windowHelper is dismissed and a toast
        // shown.
        RequestHelpers.logError(call, ClientHelpers.builderOf("e : ", e, "\n\ncall : "), "error");
        charge.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                charge.windowHelper.dismiss();
                Toast.makeText(charge, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public final void onResponse(final Call call, final Response response) throws IOException {
        // The body is read into a String on the callback thread, because UI work can't happen here
        // and the body can be consumed only once.
        String result = response.body().string();
        final WebViewCharge screen = charge;
        screen.runOnUiThread(new ChargeResultTask(screen, result));
    }
}
