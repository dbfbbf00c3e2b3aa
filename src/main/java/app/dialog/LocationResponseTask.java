/*
 * Parses a server reply on the UI thread and logs its result field.
 */
package app.dialog;

import android.util.Log;

import org.json.JSONObject;

public final class LocationResponseTask implements Runnable {
    public final String response;
    public LocationResponseTask(String response)
    {
        this.response = response;
    }
    @Override
    public final void run() {
        try {
            JSONObject jsonObject = new JSONObject(response);

            // A reply without a result key is ignored silently. Invalid JSON is caught below and
            // only logged.
            if (!jsonObject.has("result")) {
                return;
            }

            String result = jsonObject.getString("result");

            Log.e("result", "resultloc :" + result);

        } catch (Exception e) {
            Log.e("err", e.toString());
        }
    }

}
