/*
 * Turns the server reply to a point-charge request into UI changes on the UI thread. run parses
 * responseJson and stops on a missing or non-OK result. It then decrypts or reads the data object
 * and branches on the charge's requestStep. The balance step writes the point into the shared
 * memberInfo and redraws PointCharge. The charge step builds a transfer notice from the form
 * fields and bankInfo. Every toast and dialog uses PointCharge.activeInstance, so that activity
 * must still be set when the task runs.
 */
package app.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.MyApplication;
import com.zaldeto.MoonlitNight.PointCharge;
import com.zaldeto.MoonlitNight.R;

import org.json.JSONObject;

import util.Ordinals;

/**
 * Runs on the UI thread with the reply to a point-charge request. Which branch handles it depends
 * on the charge's request step.
 */
public final class PointChargeResultTask implements Runnable {
    public final PointCharge charge;
    public final String responseJson;

    public PointChargeResultTask(PointCharge charge, String responseJson) {
        this.charge = charge;
        this.responseJson = responseJson;
    }

    @Override
    public final void run() {
        // Copied to a local that the confirm-button listener below captures.
        PointCharge charge = this.charge;
        try {
            // The loading dialog is dismissed before parsing, so it closes even when the reply is
            // malformed or reports an error.
            charge.loadingDialog.dismiss();
            JSONObject json = new JSONObject(responseJson);
            // A reply without result stops here with a generic error toast, before any data is
            // read.
            if (!json.has("result")) {
                Toast.makeText(PointCharge.activeInstance, "ERR Not result", Toast.LENGTH_SHORT).show();
                return;
            }
            String result = json.getString("result");
            if (!result.equals("OK")) {
                // When handleAuthError returns true it has already dealt with the result, so no
                // toast is shown on top of it.
                if (charge.app.handleAuthError(PointCharge.activeInstance, result, json.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요."))) return;
                // Shows the same err_msg fallback as above when handleAuthError declines the
                // result.
                Toast.makeText(PointCharge.activeInstance, json.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요."), Toast.LENGTH_SHORT).show();
                return;
            }
            // Stays null when the reply has no data field.
            JSONObject data = null;
            if (json.has("data")) {
                // A missing is_enc flag counts as "Y", so data is decrypted unless the server says
                // it is plain.
                if (json.optString("is_enc", "Y").equals("Y")) {
                    // An absent data string is passed to decryptToJson as an empty string.
                    data = MyApplication.decryptToJson(json.optString("data", ""));
                } else {
                    data = json.getJSONObject("data");
                }
            }
            // Case 0 refreshes the shown balance and rebinds listeners. Case 1 shows the transfer
            // instructions after a charge request.
            switch (Ordinals.ordinal(charge.requestStep)) {
                case 0:
                    // The balance is kept as a string, and a missing mem_point becomes "0".
                    MyApplication.memberInfo.point = data.optString("mem_point", "0");
                    charge.refreshView();
                    charge.bindListeners();
                    break;
                case 1:
                    String addPointInfo;
                    // Bonus text is appended only when the selected item's bonus is neither "0"
                    // nor empty.
                    if (charge.selectedItem.bonus.equals("0") || charge.selectedItem.bonus.equals("")) {
                        addPointInfo = "충전(P): " + charge.addPointText.getText().toString();
                    } else {
                        // The bonus label is joined straight after the point label, with no
                        // separator between them.
                        addPointInfo = "충전(P): " + charge.addPointText.getText().toString() + charge.bonusPointText.getText().toString();
                    }
                    // The message runs in order: points, the amount through formatNumber, the
                    // depositor name from receiptNameEdit, a blank line, the account heading, the
                    // three bankInfo fields, then the three-hour notice.
                    String msg = addPointInfo + "\n결제(이체) 금액: " + MyApplication.formatNumber(charge.selectedItem.krw) + "원\n";
                    msg = msg + "입금자명: " + charge.receiptNameEdit.getText().toString() + "\n";
                    msg = msg + "\n[입금계좌 정보]\n";
                    msg = msg + MyApplication.bankInfo.name + "\n";
                    msg = msg + MyApplication.bankInfo.account + "\n";
                    msg = msg + MyApplication.bankInfo.owner + "\n";
                    msg = msg + "다음 계좌로 입금시 3시간 이내 충전 됩니다.";
                    // The dialog is not cancelable, so the confirm button is the only way out, and
                    // it closes the charge screen.
                    new AlertDialog.Builder(PointCharge.activeInstance, R.style.AlertDialogCustom)
                            .setTitle("[충전 신청 완료]")
                            .setMessage(msg)
                            .setCancelable(false)
                            .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    charge.finish();
                                }
                            })
                            .show();
                    // Steps other than ordinals 0 and 1 match no case, so such a reply only closes
                    // the loading dialog.
                    break;
            }
        } catch (Exception e) {
            // Failures are only logged. The dialog is dismissed again so the screen is not left
            // blocked.
            e.printStackTrace();
            charge.loadingDialog.dismiss();
        }
    }
}
