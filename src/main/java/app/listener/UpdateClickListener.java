package app.listener;

import android.content.DialogInterface;

import org.json.JSONObject;

/**
 * Keeps the whole reply so the button handler can read fields from it when clicked.
 */
public final class UpdateClickListener implements DialogInterface.OnClickListener {
    public final JSONObject object;

    public UpdateClickListener(JSONObject object) {
        this.object = object;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        JSONObject response = this.object;
        response.optString("url", "");
    }
}
