/*
 * Starts the Terms screen with the type extra set to "location".
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import com.zaldeto.MoonlitNight.SignUpType1;
import com.zaldeto.MoonlitNight.Terms;

// Opens the Terms screen showing the location terms, from the business sign-up screen.
public final class LocationTermsClickListener implements View.OnClickListener {
    public final SignUpType1 signUpActivity;

    public LocationTermsClickListener(SignUpType1 signUpActivity) {
        this.signUpActivity = signUpActivity;
    }

    @Override
    public final void onClick(View view) {
        // The intent's context is the static SignUpType1.instance while the start goes through the
        // stored activity, so both must be the same live screen.
        Intent intent = new Intent(SignUpType1.instance, Terms.class);
        intent.putExtra("type", "location");
        this.signUpActivity.startActivity(intent);
    }
}
