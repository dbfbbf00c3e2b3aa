/*
 * Click listener bound to one profile row. It opens the full image viewer with the row's profile
 * URL, or tells the user that no image exists.
 */
package app.listener;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.Img_view;

import model.MemberInfo;

/**
 * Opens the member's profile image in Img_view from a ProfileListTab row. If none is registered,
 * it shows a toast instead.
 */
public final class MemberImageOpenListener implements View.OnClickListener {
    public final ProfileListTab.ProfileAdapter holder;
    public final MemberInfo item;

    public MemberImageOpenListener(final ProfileListTab.ProfileAdapter holder, final MemberInfo item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(final View view) {
        // An empty URL means no image has been registered.
        if (!item.memProfile.equals("")) {
            Intent in = new Intent(holder.context, Img_view.class);
            // The URL is passed under the key "imgurl".
            in.putExtra("imgurl", item.memProfile);

            holder.context.startActivity(in);
        } else {
            Toast.makeText(holder.context, "등록된 프로필 이미지가 없습니다", Toast.LENGTH_SHORT).show();
        }
    }
}
