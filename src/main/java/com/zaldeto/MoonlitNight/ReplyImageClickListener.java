/*
 * Shows a reply author's profile photo in Img_view when tapped, or a toast if there is none. It
 * starts activities through ReplyList.instance, so it needs a ReplyList screen to be alive.
 */
package com.zaldeto.MoonlitNight;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import model.CommentItem;

public final class ReplyImageClickListener implements View.OnClickListener {
    public final ReplyList.ReplyAdapter holder;
    public final CommentItem reply;

    public ReplyImageClickListener(ReplyList.ReplyAdapter replyAdapter, CommentItem commentItem) {
        this.holder = replyAdapter;
        this.reply = commentItem;
    }

    @Override
    public void onClick(View view) {
        // An empty profileImageUrl means there is no photo to show, so only the toast appears.
        if (!this.reply.profileImageUrl.equals("")) {
            Intent intent = new Intent(ReplyList.instance, Img_view.class);
            intent.putExtra("imgurl", this.reply.profileImageUrl);
            ReplyList.instance.startActivity(intent);
            return;
        }
        ReplyList replyList = ReplyList.instance;
        Toast.makeText(replyList, "등록된 프로필 이미지가 없습니다", Toast.LENGTH_SHORT).show();
    }
}
