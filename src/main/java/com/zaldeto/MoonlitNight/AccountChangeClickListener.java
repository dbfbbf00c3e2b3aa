/*
 * Asks the user to confirm switching to the account shown in the tapped row. On confirm it writes
 * that account's memId into AdnList.instance.loginId, sets requestType to 2 and calls fetchPage
 * with that value.
 */
package com.zaldeto.MoonlitNight;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import model.MemberInfo;

public final class AccountChangeClickListener implements View.OnClickListener {
    public final AdnList.AdnItemAdapter holder;
    public final MemberInfo account;

    public AccountChangeClickListener(final AdnList.AdnItemAdapter holder, final MemberInfo account) {
        this.holder = holder;
        this.account = account;
    }

    @Override
    public final void onClick(final View view) {
        // The dialog uses the static AdnList.instance as its context, not the tapped view's, so
        // that screen must exist when a row is tapped.
        new AlertDialog.Builder(AdnList.instance, R.style.AlertDialogCustom)
                .setTitle("[변경 확인]")
                .setMessage("선택한 계정(" + account.memId + ")으로 변경하시겠습니까?")
                .setCancelable(false)
                .setPositiveButton("변경", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // loginId and requestType are both written before fetchPage is called, and
                        // fetchPage gets requestType as its argument.
                        AdnList.instance.loginId = account.memId;

                        AdnList.instance.requestType = 2;
                        AdnList.instance.fetchPage(AdnList.instance.requestType);

                        dialog.dismiss();
                    }
                })
                .setNegativeButton("취소", null)
                .show();
    }
}
