/*
 * Opens ViewPagerActivity with the post's image list as the img_url extra when a blog row is
 * tapped. A post with no images ignores the tap. The adapter supplies the context used to start
 * the activity.
 */
package com.zaldeto.MoonlitNight;

import android.content.Intent;
import android.view.View;

import com.zaldeto.MoonlitNight.utility.ViewPagerActivity;

import model.BoardDetail;

public final class ImageClickListener implements View.OnClickListener {
    public final BlogTab.BlogAdapter adapter;
    public final BoardDetail room;

    public ImageClickListener(BlogTab.BlogAdapter adapter, BoardDetail room) {
        this.adapter = adapter;
        this.room = room;
    }

    @Override
    public final void onClick(View view) {
        if (room.images.size() > 0) {
            Intent intent = new Intent(adapter.context, ViewPagerActivity.class);
            intent.putExtra("img_url", room.images);
            adapter.context.startActivity(intent);
        }
    }
}
