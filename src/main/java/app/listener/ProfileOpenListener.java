/*
 * Row click handler for the profile list. It checks the signed-in member's memIsClient flag, then
 * either starts ProfileDetail for the row's member or shows a toast.
 */
package app.listener;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.MyApplication;
import com.zaldeto.MoonlitNight.ProfileDetail;

import model.MemberInfo;

/**
 * Opens the member's profile detail from a ProfileListTab row, passing the uid as "link_uid".
 */
public final class ProfileOpenListener implements View.OnClickListener {
    public final ProfileListTab.ProfileAdapter holder;
    public final MemberInfo item;

    public ProfileOpenListener(final ProfileListTab.ProfileAdapter holder, final MemberInfo item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(final View view) {
        // Only memberType "N" is refused; any other value opens the profile.
        if (!MyApplication.memberInfo.memIsClient.equals("N")) {
            // The adapter's context launches the activity, and item is the MemberInfo given at
            // construction, so the extra carries that row's memUid.
            Intent in = new Intent(holder.context, ProfileDetail.class);
            in.putExtra("link_uid", item.memUid);

            holder.context.startActivity(in);
        } else {
            Toast.makeText(holder.context, "구인업체만 이용 가능 합니다.", Toast.LENGTH_SHORT).show();
        }
    }
}
