/*
 * Positive-button handler that opens the system location settings screen from the owning
 * LocationService's activity.
 */
package app.dialog;

import android.content.DialogInterface;
import android.content.Intent;

public final class LocationSettingsListener implements DialogInterface.OnClickListener {
    public final LocationService owner;

    public LocationSettingsListener(LocationService owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The result returns to that activity's onActivityResult under request code 3040, which is
        // how the activity can tell this return apart from others.
        owner.activity.startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 3040);
    }
}
