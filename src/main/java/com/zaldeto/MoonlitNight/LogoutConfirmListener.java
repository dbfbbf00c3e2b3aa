/*
 * Runs when the logout dialog's confirm button is pressed. It logs out through the application
 * object, opens Login with extra init "Y", and finishes the main activity, which it reaches
 * through the parent listener's activity field.
 */
package com.zaldeto.MoonlitNight;

import android.content.DialogInterface;
import android.content.Intent;

public final class LogoutConfirmListener implements DialogInterface.OnClickListener {
    public final LogoutClickListener parent;

    public LogoutConfirmListener(LogoutClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        parent.activity.app.logout();
        Intent intent = new Intent(MainActivity.instance,Login.class);
        intent.putExtra("init","Y");
        parent.activity.startActivity(intent);
        parent.activity.finish();
    }
}
