/*
 * Privacy-terms link on the SignUpType1 form: it builds an intent for Terms with type set to
 * private and starts it.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import com.zaldeto.MoonlitNight.SignUpType1;
import com.zaldeto.MoonlitNight.Terms;

/**
 * Opens the Terms screen showing the privacy text, from the business sign-up screen.
 */
public final class SignUpType1PrivacyTermsListener implements View.OnClickListener {
    public final SignUpType1 signUpActivity;

    public SignUpType1PrivacyTermsListener(SignUpType1 signUpActivity) {
        this.signUpActivity = signUpActivity;
    }

    @Override
    public final void onClick(View v) {
        // The intent is built on the static SignUpType1.instance but started from the stored
        // signUpActivity.
        Intent intent = new Intent(SignUpType1.instance, Terms.class);
        intent.putExtra("type", "private");
        signUpActivity.startActivity(intent);
    }

}
