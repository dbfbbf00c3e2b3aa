/*
 * Opens the Terms screen from the sign-up activity, passing "default_provision" as the "type"
 * extra. The intent is built from the static SignUpType2.instance but started from the held
 * activity.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import com.zaldeto.MoonlitNight.SignUpType2;
import com.zaldeto.MoonlitNight.Terms;

public final class TermsClickListener implements View.OnClickListener {

    public final SignUpType2 activity;

    public TermsClickListener(SignUpType2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(SignUpType2.instance, Terms.class);
        intent.putExtra("type", "default_provision");
        activity.startActivity(intent);
    }
}
