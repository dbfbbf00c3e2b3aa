/*
 * Click handler on a member row in ProfileListTab.ProfileAdapter. If the signed-in member's
 * memIsClient is anything but "N", it opens WindowMsgSend, passing the clicked member's name, sex,
 * age, uid and show flags as extras. A member whose value is exactly "N" gets a toast instead and
 * no screen opens.
 */
package app.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.MyApplication;
import com.zaldeto.MoonlitNight.WindowMsgSend;

import model.MemberInfo;

public final class MemberContactListener implements View.OnClickListener {
    public final ProfileListTab.ProfileAdapter holder;
    public final MemberInfo member;

    public MemberContactListener(ProfileListTab.ProfileAdapter holder, MemberInfo member) {
        this.holder = holder;
        this.member = member;
    }

    @Override
    public final void onClick(View v) {
        Context context;
        ProfileListTab.ProfileAdapter holder = this.holder;
        MemberInfo member = this.member;
        // Only the exact string "N" blocks messaging; any other value, including an empty one, is
        // let through.
        if (!MyApplication.memberInfo.memIsClient.equals("N")) {
            context = holder.context;
            Intent intent = new Intent(context, WindowMsgSend.class);
            // The keys are passed as spelled, "taget_" included, so whatever reads these extras
            // must use the same strings.
            intent.putExtra("taget_mem_name", member.memName);
            intent.putExtra("taget_mem_sex", member.memSex);
            intent.putExtra("taget_mem_age", member.memAge);
            intent.putExtra("taget_mem_uid", member.memUid);
            intent.putExtra("taget_show_name", member.showName);
            intent.putExtra("taget_show_age", member.showAge);
            context = holder.context;
            context.startActivity(intent);
            return;
        }

        holder.context.getClass();
        Context toastContext = holder.context;
        Toast.makeText(toastContext, "구인업체만 이용 가능한 쪽지 기능입니다.", Toast.LENGTH_SHORT).show();
    }
}
