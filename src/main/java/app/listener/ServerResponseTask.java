package app.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.MyAdsList;
import com.zaldeto.MoonlitNight.MyApplication;
import com.zaldeto.MoonlitNight.OwlPushSend;
import com.zaldeto.MoonlitNight.R;

import model.AdItem;
import util.Ordinals;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles one server reply for OwlPushSend and acts on it according to the step that was pending
 * when the request was sent.
 */
public final class ServerResponseTask implements Runnable {
    public final OwlPushSend activity;
    public final String response;

    public ServerResponseTask(OwlPushSend activity, String response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public final void run() {
        OwlPushSend act = activity;
        try {
            // The dialog is dismissed first so that it closes on every path, including the early
            // returns below.
            act.progressDialog.dismiss();

            JSONObject jsonObject = new JSONObject(response);
            String result;
            // A reply without "result" is reported and dropped.
            if (jsonObject.has("result")) {
                result = jsonObject.getString("result");
            } else {
                act.app.getClass();
                Toast.makeText(OwlPushSend.instance, "ERR Not result", Toast.LENGTH_SHORT).show();
                return;
            }
            // For any result other than "OK", handleAuthError gets the first chance. When it
            // returns true, it has dealt with the reply and no toast is shown.
            if (!result.equals("OK")) {
                String errMsg = jsonObject.optString("err_msg","통신이 불안정 합니다. 잠시후 시도해주세요.");
                if(act.app.handleAuthError(OwlPushSend.instance,result, errMsg)){
                    return;
                }
                act.app.getClass();
                Toast.makeText(OwlPushSend.instance, jsonObject.optString("err_msg","통신이 불안정 합니다. 잠시후 시도해주세요."), Toast.LENGTH_SHORT).show();
                return;
            }
            // dataObj stays null when the reply has no "data" key.
            JSONObject dataObj = null;
            if (jsonObject.has("data")) {
                // A missing "is_enc" defaults to "Y", so "data" is then read as an encrypted
                // string rather than an object.
                String enc = jsonObject.optString("is_enc", "Y");
                if (enc.equals("Y")) {
                    act.app.getClass();
                    String encrypted = jsonObject.optString("data", "");
                    dataObj = MyApplication.decryptToJson(encrypted);
                } else {
                    dataObj = jsonObject.getJSONObject("data");
                }
            }

            // The step index decides how "data" is interpreted.
            switch (Ordinals.ordinal(act.pendingStep)) {
                case 0: {
                    String advUse = dataObj.optString("adv_use", "N");
                    // A missing "adv_use" counts as "N". The user is sent to MyAdsList and this
                    // screen closes.
                    if (advUse.equals("N")) {
                        act.app.getClass();
                        Toast.makeText(OwlPushSend.instance, "광고 등록 혹은 광고 진행중일때 사용이 가능합니다.", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(OwlPushSend.instance, MyAdsList.class);
                        act.startActivity(intent);
                        act.finish();
                        return;
                    }
                    MyApplication.memberInfo.point = dataObj.optString("mem_point", "0");
                    // pendingStep is set before sendRequest so that the next reply is handled as
                    // step 2.
                    act.pendingStep = 2;
                    act.sendRequest(2);
                    break;
                }
                case 1: {
                    JSONArray jsonArray = dataObj.getJSONArray("list");
                    // Listeners are wired only when at least one ad exists. With an empty list,
                    // the dialog's button closes the screen.
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject temp = jsonArray.getJSONObject(i);
                            AdItem adItem = new AdItem();
                            adItem.advUid = temp.optString("adv_uid", "");
                            adItem.title = temp.optString("adv_title", "");
                            act.advList.add(adItem);
                        }
                        act.setupContentsWatcher();
                        act.setupClickListeners();
                        return;
                    } else {
                        new AlertDialog.Builder(OwlPushSend.instance, R.style.AlertDialogCustom)
                                .setTitle("[광고 없음]")
                                .setMessage("현재 진행중인 광고가 없습니다.\n먼저 광고를 등록 후 이용하실 수 있습니다.")
                                .setCancelable(true)
                                .setPositiveButton("확인", new android.content.DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialogInterface, int i) {
                                        act.finish();
                                    }
                                })
                                .show();
                        // Both branches return, so control never reaches step 2.
                        return;
                    }

                }
                case 2: {
                    // An empty or missing address clears the coordinates to 0 so that the user has
                    // to pick a location again.
                    if (dataObj.optString("address_name", "").equals("")) {
                        act.latitude = 0;
                        act.longitude = 0;
                        act.app.getClass();
                        Toast.makeText(OwlPushSend.instance, "잘못된 위치입니다. 다시 지정해주세요.", Toast.LENGTH_SHORT).show();
                    } else {
                        act.locationText.setText(dataObj.optString("address_name", ""));
                    }
                    break;
                }
                case 3: {
                    if (jsonObject.has("data")) {
                        String enc = jsonObject.optString("is_enc", "Y");
                        if (enc.equals("Y")) {
                            act.app.getClass();
                            String encrypted = jsonObject.optString("data", "");
                            dataObj = MyApplication.decryptToJson(encrypted);
                        } else {
                            dataObj = jsonObject.getJSONObject("data");
                        }
                    }
                    // The point label is updated only when the reply carries "result_point".
                    if (dataObj.has("result_point")) {
                        MyApplication.memberInfo.point = dataObj.optString("result_point", "0");
                        act.app.getClass();
                        act.myPointText.setText(MyApplication.formatNumber(MyApplication.memberInfo.point));
                    }

                    // The dialog is shown again and cannot be cancelled while the push loop runs.
                    act.progressDialog.show();
                    act.progressDialog.setCancelable(false);

                    // A non-numeric person count throws here. The catch below then dismisses the
                    // dialog.
                    int maxCount = Integer.parseInt(act.person);
                    // counter restarts at 0 for each send run.
                    act.sentCount = 0;
                    Random random = new Random();

                    // The loop runs on its own thread so that it does not block the thread running
                    // this task.
                    Thread sendThread = new Thread(new PushSendLoop(act, maxCount, random));
                    sendThread.start();
                    break;
                }

            }
        } catch (Exception e) {
            // Any parse or lookup failure ends up here, and the dialog is always dismissed.
            e.printStackTrace();
            act.progressDialog.dismiss();
        }
    }

}
