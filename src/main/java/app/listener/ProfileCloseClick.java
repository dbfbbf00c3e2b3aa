/*
 * Click handler that closes the ProfileDetail screen by finishing its activity, returning to the
 * screen beneath it.
 */
package app.listener;

import android.view.View;

import com.zaldeto.MoonlitNight.ProfileDetail;

public final class ProfileCloseClick implements View.OnClickListener {
    public final ProfileDetail profile;

    public ProfileCloseClick(ProfileDetail profile) {
        this.profile = profile;
    }

    @Override
    public final void onClick(View v) {
        profile.finish();
    }
}
