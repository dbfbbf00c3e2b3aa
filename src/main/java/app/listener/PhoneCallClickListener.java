package app.listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.MyApplication;

import model.AdsItem;

public final class PhoneCallClickListener implements View.OnClickListener {

    private final PushListTab.PushAdapter holder;

    private final AdsItem item;

    public PhoneCallClickListener(PushListTab.PushAdapter holder, AdsItem item) {
        this.holder = holder;
        this.item = item;
    }

    /**
     * Company members (memIsClient "Y") are refused. Other members get the dialer rather than a
     * direct call, with dashes stripped, e.g. "010-1234-5678" becomes "01012345678". An empty
     * phone shows a notice instead.
     */
    public final void onClick(View v) {
        PushListTab.PushAdapter holder = this.holder;
        AdsItem item = this.item;
        if (MyApplication.memberInfo.memIsClient.equals("Y")) {
            Toast.makeText(holder.listTab.context, "구직자만 전화 연결이 이용가능합니다.", Toast.LENGTH_SHORT).show();
        } else if (!item.phone.equals("")) {
            holder.context.startActivity(new Intent("android.intent.action.DIAL", Uri.fromParts("tel", item.phone.replace("-", ""), null)));
        } else {
            Toast.makeText(holder.context, "연결된 전화번호가 없습니다.", Toast.LENGTH_SHORT).show();
        }
    }
}
