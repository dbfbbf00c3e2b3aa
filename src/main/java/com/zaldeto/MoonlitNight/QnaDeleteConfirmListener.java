package com.zaldeto.MoonlitNight;

import android.content.DialogInterface;

/**
 * Confirms deleting one Q&A row: removes it locally, then sends the request for it.
 */
public final class QnaDeleteConfirmListener implements DialogInterface.OnClickListener {
    public final QnaList holder;
    public final int position;

    public QnaDeleteConfirmListener(final QnaList holder, final int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        // The uid must be read before the row is removed. After removal this position points to
        // another entry or lies past the end.
        holder.selectedUid = holder.items.get(position).boardContentsUid;

        holder.items.remove(position);

        holder.adapter.notifyItemRangeRemoved(position, 1);

        // requestType must be set before requestList runs.
        holder.requestType = 2;
        holder.requestList();

        dialogInterface.dismiss();
    }
}
