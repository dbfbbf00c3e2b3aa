/*
 * Opens WindowMsgSend for the tapped member only when the logged-in member's memIsClient is not
 * "N". The member's name, sex, age, uid and show flags go in as extras; otherwise a toast says
 * messaging is for recruiting businesses only.
 */
package com.zaldeto.MoonlitNight;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import model.MemberInfo;

public final class ChatStartClickListener implements View.OnClickListener {
    public final AdsViewList.UserListAdapter holder;
    public final MemberInfo item;

    public ChatStartClickListener(final AdsViewList.UserListAdapter holder, final MemberInfo item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(final View view) {
        // Any value other than exactly "N", including "Y", is let through.
        boolean isPersonal = MyApplication.memberInfo.memIsClient.equals("N");

        if (!isPersonal) {
            Intent in = new Intent(AdsViewList.instance, WindowMsgSend.class);
            // The "taget_" keys must match, character for character, the keys WindowMsgSend reads
            // back.
            in.putExtra("taget_mem_name", item.memName);
            in.putExtra("taget_mem_sex", item.memSex);
            in.putExtra("taget_mem_age", item.memAge);
            in.putExtra("taget_mem_uid", item.memUid);
            in.putExtra("taget_show_name", item.showName);
            in.putExtra("taget_show_age", item.showAge);

            AdsViewList.instance.startActivity(in);
        } else {
            Toast.makeText(AdsViewList.instance, "구인업체만 이용 가능한 쪽지 기능입니다.", Toast.LENGTH_SHORT).show();
        }
    }
}
