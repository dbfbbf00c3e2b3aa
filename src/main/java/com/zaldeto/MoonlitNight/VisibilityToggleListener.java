/*
 * Flips a panel between VISIBLE and GONE on each click. A panel that is INVISIBLE counts as shown,
 * so the first click hides it.
 */
package com.zaldeto.MoonlitNight;

import android.view.View;
import android.widget.LinearLayout;

public final class VisibilityToggleListener implements View.OnClickListener {
    public final LinearLayout panel;

    public VisibilityToggleListener(LinearLayout panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        if (panel.getVisibility() == View.GONE) {
            panel.setVisibility(View.VISIBLE);
        } else {
            panel.setVisibility(View.GONE);
        }
    }
}
