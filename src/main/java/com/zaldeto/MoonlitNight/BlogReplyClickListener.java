/*
 * Opens ReplyList for a post by passing the post's uid as the "link_uid" extra. It is used for the
 * comment button, and CommentClickListener reaches it indirectly.
 */
package com.zaldeto.MoonlitNight;

import android.content.Intent;
import android.view.View;

import model.BoardDetail;

public final class BlogReplyClickListener implements View.OnClickListener {
    public final BlogTab.BlogAdapter adapter;
    public final BoardDetail blog;

    public BlogReplyClickListener(BlogTab.BlogAdapter blogAdapter, BoardDetail boardDetail) {
        this.adapter = blogAdapter;
        this.blog = boardDetail;
    }

    @Override
    public void onClick(View view) {
        // Uses the adapter's context. BlogTab builds the adapter with MainActivity, the same
        // activity held in tab.context.
        Intent intent = new Intent(this.adapter.context, ReplyList.class);
        intent.putExtra("link_uid", this.blog.uid);
        this.adapter.context.startActivity(intent);
    }
}
