/*
 * Dialog button handler whose sole action is closing its dialog, reused where a button needs
 * nothing else.
 */
package com.zaldeto.MoonlitNight;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        dialogInterface.dismiss();
    }
}
