/*
 * Handles the release-main-ad button for the selected ad in MyAdsList. A main ad ("Y") gets an
 * explanatory dialog and no request; any other ad switches the screen to request mode 4 and sends
 * the request.
 */
package app.listener;

import android.app.AlertDialog;
import android.view.View;

import com.zaldeto.MoonlitNight.MyAdsList;
import com.zaldeto.MoonlitNight.R;

import androidx.appcompat.view.menu.FormHelpers;

public final class MainAdRemoveClickListener implements View.OnClickListener {
    public final MyAdsList myAdsList;

    public MainAdRemoveClickListener(MyAdsList myAdsList) {
        this.myAdsList = myAdsList;
    }

    public final void onClick(View view) {
        // The main ad cannot be released directly; at least one must remain
        if (this.myAdsList.selectedAd.advMain.equals("Y")) {
            FormHelpers.describe(new AlertDialog.Builder(MyAdsList.instance, R.style.AlertDialogCustom), "[메인광고 해제]", "메인광고는 최소 1개는 유지 해야 합니다.\n메인광고가 아닌 광고에서 변경 하시면 해당 광고가 메인으로 변경됩니다.", true).setNegativeButton("확인", null).show();
            return;
        }
        // Set before sendRequest, so the response handling sees mode 4; the failure handler in
        // MyAdsResponseCallback touches the page state only for mode 1.
        this.myAdsList.requestMode = 4;
        this.myAdsList.sendRequest();
    }
}
