/*
 * Dialog button handler that deletes the Q&A row at position. It saves the row's boardContentsUid
 * in qnaList.selectedUid, drops the item locally, then sets requestType to 2 and calls
 * requestList.
 */
package com.zaldeto.MoonlitNight;

import android.content.DialogInterface;

public final class QnaDeleteConfirmListener implements DialogInterface.OnClickListener {
    public final QnaList qnaList;
    public final int position;

    public QnaDeleteConfirmListener(final QnaList qnaList, final int position) {
        this.qnaList = qnaList;
        this.position = position;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        // The uid must be read before remove, since afterwards position points at a different item
        // or past the end.
        qnaList.selectedUid = qnaList.items.get(position).boardContentsUid;

        qnaList.items.remove(position);

        // A one-item range at position keeps the adapter in step with the list just shortened.
        qnaList.adapter.notifyItemRangeRemoved(position, 1);

        qnaList.requestType = 2;
        qnaList.requestList();

        dialogInterface.dismiss();
    }
}
