/*
 * Opens the Terms screen with the extra "type" set to "private" when clicked; the intent is built
 * from SignUpType2.instance but started from the held activity.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import com.zaldeto.MoonlitNight.SignUpType2;
import com.zaldeto.MoonlitNight.Terms;

public final class PrivacyTermsClickListener implements View.OnClickListener {
    public final SignUpType2 signUpActivity;

    public PrivacyTermsClickListener(SignUpType2 signUpActivity) {
        this.signUpActivity = signUpActivity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(SignUpType2.instance, Terms.class);
        intent.putExtra("type", "private");
        signUpActivity.startActivity(intent);
    }

}
