/*
 * Opens the message window for a post's author when the profile panel is tapped. The author's
 * nickname, sex, age, uid and age-visibility flag are passed to WindowMsgSend as extras, and the
 * name is always marked as shown.
 */
package com.zaldeto.MoonlitNight;

import android.content.Intent;
import android.view.View;

import model.BoardDetail;

public final class BlogMessageClickListener implements View.OnClickListener {
    public final BlogTab.BlogAdapter adapter;
    public final BoardDetail blog;

    public BlogMessageClickListener(BlogTab.BlogAdapter blogAdapter, BoardDetail boardDetail) {
        this.adapter = blogAdapter;
        this.blog = boardDetail;
    }

    @Override
    public void onClick(View view) {
        // Members whose memIsClient is "N" get no response to this tap. Any other value opens the
        // window.
        if (!MyApplication.memberInfo.memIsClient.equals("N")) {
            Intent intent = new Intent(this.adapter.tab.context, WindowMsgSend.class);
            // The extra keys are spelled "taget_…". WindowMsgSend must read exactly these
            // spellings, and ReplyMessageClickListener uses the same set.
            intent.putExtra("taget_mem_name", this.blog.nick);
            intent.putExtra("taget_mem_sex", this.blog.sex);
            intent.putExtra("taget_mem_age", this.blog.age);
            intent.putExtra("taget_mem_uid", this.blog.writerUid);
            intent.putExtra("taget_show_name", "Y");
            intent.putExtra("taget_show_age", this.blog.showAge);
            this.adapter.tab.context.startActivity(intent);
        }
    }
}
