package com.zaldeto.MoonlitNight;

import android.content.DialogInterface;

/**
 * Confirms deleting one Q&A row: removes it locally, then sends the request for it.
 */
public final class QnaDeleteConfirmListener implements DialogInterface.OnClickListener {
    public final QnaList.QnaViewHolder holder;
    public final int position;

    public QnaDeleteConfirmListener(final QnaList.QnaViewHolder holder, final int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        // The uid must be read before the row is removed. After removal this position points to
        // another entry or lies past the end.
        holder.qnaList.selectedUid = holder.qnaList.items.get(position).uid;

        holder.qnaList.items.remove(position);

        holder.qnaList.adapter.a.f(position, 1);

        // requestType must be set before requestList runs.
        holder.qnaList.requestType = 2;
        holder.qnaList.requestList();

        dialogInterface.dismiss();
    }
}
