package app.listener;

import android.widget.Toast;

import com.zaldeto.MoonlitNight.PointCharge;
import com.zaldeto.MoonlitNight.R;

import androidx.fragment.app.RequestHelpers;
import androidx.fragment.app.ClientHelpers;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.Callback;

import java.io.IOException;

/**
 * Forwards a charge response body to PointChargeResultTask on the PointCharge UI thread.
 */
public final class ChargeResponseCallback implements Callback {
    public final PointCharge pointCharge;

    public ChargeResponseCallback(PointCharge pointCharge) {
        this.pointCharge = pointCharge;
    }

    @Override
    public final void onFailure(Call apiCall, IOException e) {
        // A failed call is logged; PointCharge then closes its dialog and shows a toast.
        RequestHelpers.logError(apiCall, ClientHelpers.builderOf("e : ", e, "\n\ncall : "), "error");
        this.pointCharge.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pointCharge.loadingDialog.dismiss();
                Toast.makeText(pointCharge, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        // The body is read on the callback thread, so the UI task receives a plain string.
        String body = response.body().string();
        this.pointCharge.runOnUiThread(new PointChargeResultTask(this.pointCharge, body));
    }
}
