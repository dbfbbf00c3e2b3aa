/*
 * Click handler on a push list row that opens WindowMsgSend for the row's member. It passes the
 * member's name, sex, age, uid, showName and showAge as intent extras, but only when the current
 * user's memIsClient is not "Y".
 */
package app.listener;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.MyApplication;
import com.zaldeto.MoonlitNight.WindowMsgSend;

import model.AdsItem;

public final class MessageSendClickListener implements View.OnClickListener {
    private final PushListTab.PushAdapter holder;
    private final AdsItem member;

    public MessageSendClickListener(PushListTab.PushAdapter holder, AdsItem member) {
        this.holder = holder;
        this.member = member;
    }
    @Override
    public final void onClick(View v) {
        // 업체 회원 여부 확인
        if (!MyApplication.memberInfo.memIsClient.equals("Y")) {
            // These extra keys are read back by name, so the receiving screen must use exactly the
            // same strings.
            Intent intent = new Intent(this.holder.listTab.context, WindowMsgSend.class);
            intent.putExtra("taget_mem_name", this.member.memName);
            intent.putExtra("taget_mem_sex", this.member.memSex);
            intent.putExtra("taget_mem_age", this.member.memAge);
            intent.putExtra("taget_mem_uid", this.member.memUid);
            intent.putExtra("taget_show_name", this.member.showName);
            intent.putExtra("taget_show_age", this.member.showAge);
            this.holder.listTab.context.startActivity(intent);
        } else {
            // Client members get a toast instead: messaging is only for job seekers, and client
            // members are told to use the talent listings.
            Toast.makeText(this.holder.listTab.context, "구직자만 이용 가능한 쪽지 기능입니다. 업체 회원은 인재정보를 이용해주세요.", Toast.LENGTH_SHORT).show();
        }
    }
}
