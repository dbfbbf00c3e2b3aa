/*
 * Click handler for the report button on the ad detail screen. Unless the ad belongs to the
 * signed-in member, it opens a report/block/cancel menu whose choices go to
 * ReportBlockMenuListener; an owner gets a toast instead.
 */
package com.zaldeto.MoonlitNight;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

public final class ReportBlockListener implements View.OnClickListener {
    public final AdsDetail adsDetail;

    public ReportBlockListener(AdsDetail adsDetail) {
        this.adsDetail = adsDetail;
    }

    @Override
    public final void onClick(View v) {
        // Comparing member uids stops a member from reporting or blocking their own ad.
        if (!MyApplication.memberInfo.memUid.equals(adsDetail.advData.memUid)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AdsDetail.instance, R.style.AlertDialogCustom);
            // Item order matters: ReportBlockMenuListener acts on positions 0 and 1, and position
            // 2 only dismisses the menu.
            String[] items = {"신고하기", "차단하기", "취소"};
            builder.setTitle("신고 및 차단 선택")
                    .setCancelable(true)
                    .setItems(items, new ReportBlockMenuListener(this))
                    .show();
        } else {
            Toast.makeText(AdsDetail.instance, "자신의 등록 글을 신고 혹은 차단 할수 없습니다.", Toast.LENGTH_SHORT).show();
        }
    }
}
