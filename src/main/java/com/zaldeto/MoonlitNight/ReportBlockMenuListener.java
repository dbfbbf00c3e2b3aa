/*
 * Handles the report/block menu choice. Position 0 opens WindowFiling to file a report on the ad,
 * and position 1 asks for confirmation before blocking. Any other position, including the cancel
 * item, does nothing beyond the dialog closing. The ReportBlockListener it keeps is its route to
 * the AdsDetail and its loaded advData.
 */
package com.zaldeto.MoonlitNight;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

public final class ReportBlockMenuListener implements DialogInterface.OnClickListener {
    public final ReportBlockListener reportBlockListener;

    public ReportBlockMenuListener(ReportBlockListener reportBlockListener) {
        this.reportBlockListener = reportBlockListener;
    }

    @Override
    public final void onClick(DialogInterface dlg, int position) {
        switch (position) {
            case 0:
                Intent reportIntent = new Intent(AdsDetail.instance, WindowFiling.class);
                // The report is filed under the "advertise" category with the ad uid from advData,
                // not the activity's advUid field.
                reportIntent.putExtra("rp_category", "advertise");
                reportIntent.putExtra("category_uid", reportBlockListener.adsDetail.advData.advUid);
                reportBlockListener.adsDetail.startActivity(reportIntent);
                break;
            case 1:
                AlertDialog.Builder builder = new AlertDialog.Builder(AdsDetail.instance, R.style.AlertDialogCustom);
                builder.setTitle("[차단하기]")
                        .setMessage("해당 사용자를 차단 하시겠습니까?\n" +
                                "차단 이후 모든 광고 및 커뮤니티에 노출 되지 않습니다.\n\n" +
                                "차단해제는 더보기 차단 목록에서 해제 하실수 있습니다.")
                        .setCancelable(true)
                        .setPositiveButton("차단하기", new ConfirmBlockListener(this))
                        .setNegativeButton("취소", null)
                        .show();
                break;
        }
    }
}
