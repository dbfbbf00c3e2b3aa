/*
 * Applies a receipt kind picked in ReceiptTypeClickListener's dialog to the owner PointCharge. The
 * item index becomes cashType as the string "0" or "1", and the label text comes from the array
 * the dialog showed. The number field's label and hint switch between phone number and business
 * registration number.
 */
package com.zaldeto.MoonlitNight;

import android.content.DialogInterface;

public final class ReceiptTypeDialogListener implements DialogInterface.OnClickListener
{

    public final ReceiptTypeClickListener listener;
    public final CharSequence[] sequences;

    public ReceiptTypeDialogListener(ReceiptTypeClickListener listener, CharSequence[] sequences)
    {
        this.listener = listener;
        this.sequences = sequences;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        ReceiptTypeClickListener clickListener = this.listener;
        clickListener.owner.receiptTypeText.setText(this.sequences[which]);
        clickListener.owner.cashType = "" + which;
        if (which != 0)
        {
            if (which == 1)
            {
                clickListener.owner.cashNumberLabel.setText("사업자등록 번호");
                clickListener.owner.cashNumberEdit.setHint("사업자등록 번호 입력");
            }
        } else
        {
            clickListener.owner.cashNumberLabel.setText("휴대폰 번호");
            clickListener.owner.cashNumberEdit.setHint("휴대폰 번호 입력");
        }

    }
}
