/*
 * Opens the message-writing screen for the profile being viewed, passing the target member's name,
 * sex, age, uid and show flags as extras. If the current member's memIsClient is "N", it only
 * shows a toast.
 */
package app.listener;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.MyApplication;
import com.zaldeto.MoonlitNight.ProfileDetail;
import com.zaldeto.MoonlitNight.WindowMsgSend;

/** 쪽지 보내기 버튼 - 회원 구분이 "N"이 아니면 쪽지 작성 화면으로 이동 */
public final class ProfileMessageClickListener implements View.OnClickListener {

    public final ProfileDetail profile;

    public ProfileMessageClickListener(ProfileDetail profile) {
        this.profile = profile;
    }

    @Override
    public final void onClick(View v) {
        // Any memIsClient value other than exactly "N" opens the screen, and the comparison is
        // case-sensitive.
        if (!MyApplication.memberInfo.memIsClient.equals("N")) {
            Intent intent = new Intent(ProfileDetail.instance, WindowMsgSend.class);
            // The extra keys are spelled "taget_..." and must match the keys the receiving screen
            // reads.
            intent.putExtra("taget_mem_name",   profile.profile.memName);
            intent.putExtra("taget_mem_sex",    profile.profile.memSex);
            intent.putExtra("taget_mem_age",    profile.profile.memAge);
            intent.putExtra("taget_mem_uid",    profile.profile.memUid);
            intent.putExtra("taget_show_name",  profile.profile.showName);
            intent.putExtra("taget_show_age",   profile.profile.showAge);
            profile.startActivity(intent);
        } else {
            Toast.makeText(
                    ProfileDetail.instance, "구인업체만 이용 가능한 쪽지 기능입니다.", Toast.LENGTH_SHORT).show();
        }
    }
}
