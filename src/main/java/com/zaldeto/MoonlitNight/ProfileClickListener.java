/*
 * Opens ProfileDetail for the tapped member, keyed by memUid in "link_uid", when the logged-in
 * member's memIsClient is anything but "N". Personal members get a toast that the feature is for
 * recruiting businesses only.
 */
package com.zaldeto.MoonlitNight;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import model.MemberInfo;

public final class ProfileClickListener implements View.OnClickListener {
    public final AdsViewList.UserListAdapter holder;
    public final MemberInfo item;

    public ProfileClickListener(final AdsViewList.UserListAdapter holder, final MemberInfo item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(final View view) {
        boolean isPersonal = MyApplication.memberInfo.memIsClient.equals("N");

        if (!isPersonal) {
            // The launch uses the adapter's own context, while the toast below uses
            // AdsViewList.instance.
            Intent in = new Intent(holder.context, ProfileDetail.class);
            in.putExtra("link_uid", item.memUid);

            holder.context.startActivity(in);
        } else {
            Toast.makeText(AdsViewList.instance, "구인업체만 이용 가능 합니다.", Toast.LENGTH_SHORT).show();
        }
    }
}
