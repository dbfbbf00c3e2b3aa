/*
 * Opens WindowMsgSend for the author of a reply, using the same extras as the post-level message
 * listener. The activity is started through ReplyList.instance, so it needs a ReplyList screen to
 * be alive.
 */
package com.zaldeto.MoonlitNight;

import android.content.Intent;
import android.view.View;

import model.CommentItem;

public final class ReplyMessageClickListener implements View.OnClickListener {
    public final CommentItem reply;

    public ReplyMessageClickListener(CommentItem commentItem) {
        this.reply = commentItem;
    }

    @Override
    public void onClick(View view) {
        // Members with memIsClient "N" get no response. Every other value opens the message
        // window.
        if (!MyApplication.memberInfo.memIsClient.equals("N")) {
            Intent intent = new Intent(ReplyList.instance, WindowMsgSend.class);
            intent.putExtra("taget_mem_name", this.reply.nickname);
            intent.putExtra("taget_mem_sex", this.reply.sex);
            intent.putExtra("taget_mem_age", this.reply.age);
            // memUid is the reply author's id and is sent as the target uid. The name is always
            // marked as shown, while age visibility follows the reply's showAge.
            intent.putExtra("taget_mem_uid", this.reply.memUid);
            intent.putExtra("taget_show_name", "Y");
            intent.putExtra("taget_show_age", this.reply.showAge);
            ReplyList.instance.startActivity(intent);
        }
    }
}
