/*
 * Shows a post author's profile photo full screen when it is tapped. If the post has a photo URL,
 * the URL is passed to Img_view under the "imgurl" extra; if not, a short toast says there is no
 * registered profile image.
 */
package com.zaldeto.MoonlitNight;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import model.BoardDetail;

/**
 * BlogTab.BlogAdapter attaches one instance to each bound row's profile image, so the listener
 * always refers to the post shown in that row.
 */
public final class BlogImageClickListener implements View.OnClickListener {
    public final BlogTab.BlogAdapter adapter;
    public final BoardDetail blog;

    public BlogImageClickListener(BlogTab.BlogAdapter blogAdapter, BoardDetail boardDetail) {
        this.adapter = blogAdapter;
        this.blog = boardDetail;
    }

    @Override
    public void onClick(View view) {
        // An empty profileImage means there is no photo, so the viewer is not opened and the toast
        // below is shown instead.
        if (!this.blog.profileImage.equals("")) {
            Intent intent = new Intent(this.adapter.tab.context, Img_view.class);
            intent.putExtra("imgurl", this.blog.profileImage);
            this.adapter.tab.context.startActivity(intent);
            return;
        }
        Context context = this.adapter.tab.context;
        Toast.makeText(context, "등록된 프로필 이미지가 없습니다", Toast.LENGTH_SHORT).show();
    }
}
