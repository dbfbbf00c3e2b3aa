/*
 * Toggles the like state of one post and updates the list at once, before the server answers. It
 * flips liked between "Y" and "N", moves likeCount by one, redraws the list and then sends the
 * like request through BlogTab.requestBlogs(3).
 */
package com.zaldeto.MoonlitNight;

import android.view.View;
import android.widget.Toast;

import model.BoardDetail;

public final class BlogLikeClickListener implements View.OnClickListener {
    public final BlogTab.BlogAdapter adapter;
    public final BoardDetail blog;

    public BlogLikeClickListener(BlogTab.BlogAdapter blogAdapter, BoardDetail boardDetail) {
        this.adapter = blogAdapter;
        this.blog = boardDetail;
    }

    @Override
    public void onClick(View view) {
        BlogTab.BlogAdapter blogAdapter = this.adapter;
        // requestBlogs builds the like request from tab.blogUid, so the post's uid has to be
        // stored there before the request is made.
        blogAdapter.tab.blogUid = this.blog.uid;
        int i = 0;
        try {
            // If likeCount is not a plain integer, parsing fails and i stays 0. The new count is
            // then worked out from 0, giving "-1" or "1".
            i = Integer.parseInt(this.blog.likeCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: liked "Y" with likeCount "12" becomes liked "N" with likeCount "11". Liked "N"
        // with "12" becomes "Y" with "13" and shows a heart toast.
        if (this.blog.liked.equals("Y")) {
            this.blog.liked = "N";
            i--;
        } else {
            this.blog.liked = "Y";
            i++;
            Toast.makeText(this.adapter.tab.context, "♥", Toast.LENGTH_SHORT).show();
        }
        this.blog.likeCount = String.valueOf(i);
        BlogTab blogTab = this.adapter.tab;
        // Redraws every row so the new count and heart icon appear without waiting for a reload.
        blogTab.adapter.notifyDataSetChanged();
        BlogTab tab = this.adapter.tab;
        // Mode is set to the same value that is passed to requestBlogs, as at every other call
        // site in this document.
        tab.mode = 3;
        tab.requestBlogs(3);
    }
}
