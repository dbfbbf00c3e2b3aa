/*
 * Dialog button handler that leaves the Q&A list intact: it only asks the adapter to rebind the
 * row at position, then closes the dialog.
 */
package com.zaldeto.MoonlitNight;

import android.content.DialogInterface;

public final class QnaDeleteClickListener implements DialogInterface.OnClickListener {
    public final QnaList qnaList;
    public final int position;

    public QnaDeleteClickListener(final QnaList qnaList, final int position) {
        this.qnaList = qnaList;
        this.position = position;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        qnaList.adapter.notifyItemChanged(position);

        dialogInterface.dismiss();
    }
}
