/*
 * Click handler on an ad row that opens WindowMsgSend addressed to the ad's member. It passes the
 * name, sex, age, uid, shown name and shown age as extras, and members whose memIsClient is Y get
 * a toast instead.
 */
package app.listener;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.MyApplication;
import com.zaldeto.MoonlitNight.WindowMsgSend;

import model.AdItem;

public final class ProfileMsgClick implements View.OnClickListener {
    public final AdsListPanel.AdsAdapter holder;
    public final AdItem member;

    public ProfileMsgClick(AdsListPanel.AdsAdapter holder, AdItem member) {
        this.holder = holder;
        this.member = member;
    }

    @Override
    public final void onClick(View v) {
        // The check reads the static MyApplication.memberInfo, which must be loaded before any
        // click.
        if (!MyApplication.memberInfo.memIsClient.equals("Y")) {
            Intent intent = new Intent(holder.context, WindowMsgSend.class);
            // 대화 대상자
            intent.putExtra("taget_mem_name", member.memName);
            // The taget_ key spellings must stay exactly as written to match the side that reads
            // these extras.
            intent.putExtra("taget_mem_sex", member.memSex);
            intent.putExtra("taget_mem_age", member.memAge);
            intent.putExtra("taget_mem_uid", member.memUid);
            intent.putExtra("taget_show_name", member.showName);
            intent.putExtra("taget_show_age", member.showAge);
            holder.context.startActivity(intent);
        } else {
            Toast.makeText(holder.context, "구직자만 이용 가능한 쪽지 기능입니다. 업체 회원은 인재정보를 이용해주세요.", Toast.LENGTH_SHORT).show();
        }
    }
}
