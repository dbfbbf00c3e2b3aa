/*
 * Handles the stop button on the ad list. When the selected ad is flagged as a main ad ("Y") and
 * its use switch is on, a confirmation dialog comes first. In every other case the stop request
 * goes out at once. Each path that sends the request first sets requestMode to 3 and then calls
 * sendRequest, so the mode is in place before the send.
 */
package app.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.zaldeto.MoonlitNight.MyAdsList;
import com.zaldeto.MoonlitNight.R;

public final class AdStopClickListener implements View.OnClickListener {
    public final MyAdsList adsList;

    public AdStopClickListener(MyAdsList adsList) {
        this.adsList = adsList;
    }

    @Override
    public final void onClick(View view) {
        MyAdsList list = this.adsList;
        // The check compares against the literal "Y", so any other value, including lowercase "y",
        // skips the confirmation.
        if (list.selectedAd.advMain.equals("Y")) {
            // The dialog only appears while the ad is currently in use. A main ad whose switch is
            // already off is stopped without asking.
            if (list.adUseSwitch.isChecked()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MyAdsList.instance, R.style.AlertDialogCustom).setTitle("[메인광고 광고 중단]").setMessage("해당 광고는 메인광고로 중단시 랭킹에 표출되지 않습니다.\n중단 하시겠습니까?").setCancelable(true);
                DialogInterface.OnClickListener stopListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        MyAdsList target = AdStopClickListener.this.adsList;
                        target.requestMode = 3;
                        target.sendRequest();
                    }
                };
                // The cancel button has a null listener, so it only closes the dialog: requestMode
                // stays unchanged and nothing is sent.
                builder.setPositiveButton("중단하기", stopListener).setNegativeButton("취소", null).show();
            } else {
                list.requestMode = 3;
                list.sendRequest();
            }
        } else {
            list.requestMode = 3;
            list.sendRequest();
        }
    }
}
