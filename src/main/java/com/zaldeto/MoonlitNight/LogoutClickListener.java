/*
 * Shows a cancelable logout confirmation dialog when the side menu's logout row is clicked. Its
 * confirm button gets a LogoutConfirmListener that holds this listener, and its cancel button only
 * closes the dialog.
 */
package com.zaldeto.MoonlitNight;

import android.app.AlertDialog;
import android.view.View;

public final class LogoutClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public LogoutClickListener(MainActivity activity) { this.activity = activity; }

    @Override
    public final void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.instance, R.style.AlertDialogCustom);
        builder.setTitle("[로그아웃]").setMessage(" 현재 계정을 로그아웃 하시겠습니까?").setCancelable(true)
                .setPositiveButton("로그아웃", new LogoutConfirmListener(this))
                .setNegativeButton("취소", null);
        AlertDialog alert = builder.create();
        alert.show();
    }
}
