/*
 * Handles one server reply for the push-sending screen. It dismisses the progress dialog, checks
 * "result", decodes the optional "data" payload, then branches on Ordinals.ordinal of the
 * activity's pendingStep. Each branch updates the activity's fields or views, and some branches
 * send the next request or start a background send loop. Failures end in a toast, a dialog or a
 * redirect, and any exception is caught.
 */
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

public final class ServerResponseTask implements Runnable {
    public final OwlPushSend activity;
    public final String response;

    public ServerResponseTask(OwlPushSend activity, String response) {
        this.activity = activity;
        this.response = response;
    }

    /**
     * The branch is chosen from pendingStep as it stands when run() executes, not as it was when
     * the request was sent.
     */
    @Override
    public final void run() {
        OwlPushSend owlPushSend = activity;
        try {
            // The dialog is dismissed first so that early returns still leave it closed; only step
            // 3 reopens it.
            owlPushSend.progressDialog.dismiss();

            JSONObject reply = new JSONObject(response);
            String result;
            // A reply without "result" is treated as malformed, so a toast is shown and no step
            // runs.
            if (reply.has("result")) {
                result = reply.getString("result");
            } else {
                owlPushSend.app.getClass();
                Toast.makeText(OwlPushSend.instance, "ERR Not result", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!result.equals("OK")) {
                String errMsg = reply.optString("err_msg","통신이 불안정 합니다. 잠시후 시도해주세요.");
                // handleAuthError gets the first look at a failing result, and a true return means
                // it handled it. Otherwise err_msg is shown, or a fixed message when it is absent.
                if(owlPushSend.app.handleAuthError(OwlPushSend.instance,result, errMsg)){
                    return;
                }
                owlPushSend.app.getClass();
                Toast.makeText(OwlPushSend.instance, reply.optString("err_msg","통신이 불안정 합니다. 잠시후 시도해주세요."), Toast.LENGTH_SHORT).show();
                return;
            }
            // data stays null when the reply has no "data" key.
            JSONObject data = null;
            if (reply.has("data")) {
                // is_enc defaults to "Y", so a reply that omits the flag is decrypted with
                // decryptToJson; only another explicit value is read as plain JSON.
                String enc = reply.optString("is_enc", "Y");
                if (enc.equals("Y")) {
                    owlPushSend.app.getClass();
                    String encrypted = reply.optString("data", "");
                    data = MyApplication.decryptToJson(encrypted);
                } else {
                    data = reply.getJSONObject("data");
                }
            }

            switch (Ordinals.ordinal(owlPushSend.pendingStep)) {
                case 0: {
                    // adv_use defaults to "N", so a missing flag also redirects to MyAdsList and
                    // closes this screen. Otherwise the point is stored and pendingStep is set to
                    // 2 before sendRequest(2), so the next reply is routed by the new step.
                    String advUse = data.optString("adv_use", "N");
                    if (advUse.equals("N")) {
                        owlPushSend.app.getClass();
                        Toast.makeText(OwlPushSend.instance, "광고 등록 혹은 광고 진행중일때 사용이 가능합니다.", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(OwlPushSend.instance, MyAdsList.class);
                        owlPushSend.startActivity(intent);
                        owlPushSend.finish();
                        return;
                    }
                    MyApplication.memberInfo.point = data.optString("mem_point", "0");
                    owlPushSend.pendingStep = 2;
                    owlPushSend.sendRequest(2);
                    break;
                }
                case 1: {
                    JSONArray list = data.getJSONArray("list");
                    // Rows become AdItems in advList before the watcher and click listeners are
                    // set up. Both branches return, so this case never falls into case 2.
                    if (list.length() > 0) {
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject row = list.getJSONObject(i);
                            AdItem adItem = new AdItem();
                            adItem.advUid = row.optString("adv_uid", "");
                            adItem.title = row.optString("adv_title", "");
                            owlPushSend.advList.add(adItem);
                        }
                        owlPushSend.setupContentsWatcher();
                        owlPushSend.setupClickListeners();
                        return;
                    } else {
                        new AlertDialog.Builder(OwlPushSend.instance, R.style.AlertDialogCustom)
                                .setTitle("[광고 없음]")
                                .setMessage("현재 진행중인 광고가 없습니다.\n먼저 광고를 등록 후 이용하실 수 있습니다.")
                                .setCancelable(true)
                                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialogInterface, int i) {
                                        owlPushSend.finish();
                                    }
                                })
                                .show();
                        return;
                    }

                }
                case 2: {
                    // A missing or empty address_name resets latitude and longitude to 0 so a new
                    // position must be chosen; otherwise locationText shows the address.
                    if (data.optString("address_name", "").equals("")) {
                        owlPushSend.latitude = 0;
                        owlPushSend.longitude = 0;
                        owlPushSend.app.getClass();
                        Toast.makeText(OwlPushSend.instance, "잘못된 위치입니다. 다시 지정해주세요.", Toast.LENGTH_SHORT).show();
                    } else {
                        owlPushSend.locationText.setText(data.optString("address_name", ""));
                    }
                    break;
                }
                case 3: {
                    // data is decoded again with the same is_enc rule. When result_point is
                    // present, it replaces the stored point and refreshes myPointText.
                    if (reply.has("data")) {
                        String enc = reply.optString("is_enc", "Y");
                        if (enc.equals("Y")) {
                            owlPushSend.app.getClass();
                            String encrypted = reply.optString("data", "");
                            data = MyApplication.decryptToJson(encrypted);
                        } else {
                            data = reply.getJSONObject("data");
                        }
                    }
                    if (data.has("result_point")) {
                        MyApplication.memberInfo.point = data.optString("result_point", "0");
                        owlPushSend.app.getClass();
                        owlPushSend.myPointText.setText(MyApplication.formatNumber(MyApplication.memberInfo.point));
                    }

                    // The dialog is reopened as non-cancelable while the send loop runs.
                    owlPushSend.progressDialog.show();
                    owlPushSend.progressDialog.setCancelable(false);

                    // person gives the number of pushes, so "30" passes 30 as maxCount, and a
                    // non-numeric value throws into the catch. sentCount is reset to 0 before the
                    // loop thread starts.
                    int maxCount = Integer.parseInt(owlPushSend.person);
                    owlPushSend.sentCount = 0;
                    Random random = new Random();

                    Thread sendThread = new Thread(new PushSendLoop(owlPushSend, maxCount, random));
                    sendThread.start();
                    break;
                }

            }
        } catch (Exception e) {
            // JSON errors, a step that reads data when the reply had none, or a bad person count
            // land here; dismissing again closes the dialog if step 3 had reopened it.
            e.printStackTrace();
            owlPushSend.progressDialog.dismiss();
        }
    }

}
