/*
 * Positive-button handler of the block confirmation dialog. It reaches the AdsDetail through the
 * menu and report listeners, switches loadMode to 2 and sends the block request.
 */
package com.zaldeto.MoonlitNight;

import android.content.DialogInterface;

public final class ConfirmBlockListener implements DialogInterface.OnClickListener {
    public final ReportBlockMenuListener menuListener;

    public ConfirmBlockListener(ReportBlockMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public final void onClick(DialogInterface dlg, int position) {
        // loadMode is stored before the call so that a later login result in onActivityResult
        // repeats the block request rather than the detail request.
        menuListener.reportBlockListener.adsDetail.loadMode = 2;
        menuListener.reportBlockListener.adsDetail.requestDetail(menuListener.reportBlockListener.adsDetail.loadMode);
    }
}
