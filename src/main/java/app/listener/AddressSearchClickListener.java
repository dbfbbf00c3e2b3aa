/*
 * Opens the WebViewDaumAddress screen on click, started for a result with request code 4998 so the
 * returning result can be told apart from others.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import com.zaldeto.MoonlitNight.SignUpType1;
import com.zaldeto.MoonlitNight.WebViewDaumAddress;

public final class AddressSearchClickListener implements View.OnClickListener {

    private final SignUpType1 activity;

    public AddressSearchClickListener(SignUpType1 activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // The intent's context is the static SignUpType1.instance, while the held activity is the
        // one that starts it.
        Intent intent = new Intent(SignUpType1.instance, WebViewDaumAddress.class);
        this.activity.startActivityForResult(intent, 4998);
    }
}
