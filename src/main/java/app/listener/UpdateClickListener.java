package app.listener;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zaldeto.MoonlitNight.Intro;

import org.json.JSONObject;

/**
 * Keeps the whole reply so the button handler can read fields from it when clicked: the "업데이트"
 * button opens the reply's url (the store page) when it has one.
 */
public final class UpdateClickListener implements DialogInterface.OnClickListener {
    public final JSONObject object;

    public UpdateClickListener(JSONObject object) {
        this.object = object;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        JSONObject response = this.object;
        String url = response.optString("url", "");
        if (!url.isEmpty()) {
            Intro.instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
