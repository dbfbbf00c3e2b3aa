/*
 * Click handler on an ad row that opens the phone dialer for the ad's mobile number. It only does
 * so when the signed-in member is not a client.
 */
package app.listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.MyApplication;

import model.AdItem;

public final class ProfileCallClick implements View.OnClickListener {
    public final AdsListPanel.AdsAdapter holder;
    public final AdItem member;

    public ProfileCallClick(AdsListPanel.AdsAdapter holder, AdItem member) {
        this.holder = holder;
        this.member = member;
    }

    @Override
    public final void onClick(View v) {
        if (!MyApplication.memberInfo.memIsClient.equals("Y")) {
            // An empty number gets a toast instead. Hyphens are stripped, so 02-123-4567 dials
            // 021234567, and ACTION_DIAL only fills in the dialer without placing the call.
            if (!member.mobile.equals("")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", member.mobile.replace("-", ""), null));
                holder.context.startActivity(intent);
            } else {
                Toast.makeText(holder.context, "연결된 전화번호가 없습니다.", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(holder.context, "구직자만 전화 연결이 이용가능합니다.", Toast.LENGTH_SHORT).show();
        }
    }
}
