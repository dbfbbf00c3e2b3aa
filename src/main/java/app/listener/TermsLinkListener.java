/*
 * Opens the terms screen with type "location" from the sign-up screen. The intent is built from
 * the static SignUpType2.instance, but it is started from the activity held by this listener.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import com.zaldeto.MoonlitNight.SignUpType2;
import com.zaldeto.MoonlitNight.Terms;

public final class TermsLinkListener implements View.OnClickListener {
    public final SignUpType2 signUpActivity;

    public TermsLinkListener(SignUpType2 signUpActivity) {
        this.signUpActivity = signUpActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(SignUpType2.instance, Terms.class);
        intent.putExtra("type", "location");
        this.signUpActivity.startActivity(intent);
    }
}
