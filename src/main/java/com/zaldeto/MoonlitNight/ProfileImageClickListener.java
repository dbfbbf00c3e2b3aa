/*
 * Opens Img_view with the member's memProfile as the "imgurl" extra. When memProfile is the empty
 * string, a toast says no profile image is registered.
 */
package com.zaldeto.MoonlitNight;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import model.MemberInfo;

public final class ProfileImageClickListener implements View.OnClickListener {
    public final AdsViewList.UserListAdapter holder;
    public final MemberInfo item;

    public ProfileImageClickListener(final AdsViewList.UserListAdapter holder, final MemberInfo item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(final View view) {
        // Only the exact empty string counts as missing, so a value of a single space would still
        // open the viewer.
        if (!item.memProfile.equals("")) {
            Intent in = new Intent(AdsViewList.instance, Img_view.class);
            in.putExtra("imgurl", item.memProfile);

            AdsViewList.instance.startActivity(in);
        } else {
            Toast.makeText(AdsViewList.instance, "등록된 프로필 이미지가 없습니다", Toast.LENGTH_SHORT).show();
        }
    }
}
