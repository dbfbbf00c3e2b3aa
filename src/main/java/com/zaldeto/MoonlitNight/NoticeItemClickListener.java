/*
 * Opens NoticeDetail for the tapped notice, passing its boardContentsUid as the "link_uid" extra.
 */
package com.zaldeto.MoonlitNight;

import android.content.Intent;
import android.view.View;

import model.NoticeItem;

public final class NoticeItemClickListener implements View.OnClickListener {
    public final NoticeList.NoticeAdapter holder;
    public final NoticeItem item;

    public NoticeItemClickListener(final NoticeList.NoticeAdapter holder, final NoticeItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(final View view) {
        Intent in = new Intent(NoticeList.instance, NoticeDetail.class);
        in.putExtra("link_uid", item.boardContentsUid);

        // The launch goes through the adapter's noticeList field, while the intent's context is
        // the static NoticeList.instance.
        holder.noticeList.startActivity(in);
    }
}
