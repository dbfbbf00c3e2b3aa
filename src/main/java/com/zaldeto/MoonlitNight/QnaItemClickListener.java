/*
 * Opens QnaDetail for the tapped Q&A entry, passing its boardContentsUid as "link_uid" and
 * launching from the adapter's context.
 */
package com.zaldeto.MoonlitNight;

import android.content.Intent;
import android.view.View;

import model.NoticeItem;

public final class QnaItemClickListener implements View.OnClickListener {
    public final QnaList.QnaAdapter holder;
    public final NoticeItem item;

    public QnaItemClickListener(final QnaList.QnaAdapter holder, final NoticeItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(final View view) {
        Intent in = new Intent(holder.context, QnaDetail.class);
        in.putExtra("link_uid", item.boardContentsUid);
        holder.context.startActivity(in);
    }
}
