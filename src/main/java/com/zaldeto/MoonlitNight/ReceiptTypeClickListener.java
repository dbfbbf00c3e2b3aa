/*
 * Opens a cancelable dialog offering the two cash receipt kinds. ReceiptTypeDialogListener handles
 * the chosen index. It gets this listener, to reach owner, and the same label array, so the index
 * picks the label that was shown.
 */
package com.zaldeto.MoonlitNight;

import android.app.AlertDialog;
import android.view.View;

public final class ReceiptTypeClickListener implements View.OnClickListener
{
    public final PointCharge owner;

    public ReceiptTypeClickListener(PointCharge owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(PointCharge.activeInstance, R.style.AlertDialogCustom);

        CharSequence[] sequences = new CharSequence[]{"소득 공제용", "사업자 지출 증빙용"};
        builder.setTitle("신청 유형").setCancelable(true).setItems(sequences, new ReceiptTypeDialogListener(this, sequences)).show();
    }
}
