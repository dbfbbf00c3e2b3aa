/*
 * Parses one JSON response for MyAdsList and updates that activity's list, switches, dialogs and
 * page state. After dismissing the loading dialog it checks result. On "OK" it unwraps data,
 * decrypting it through MyApplication.decryptToJson when needed, and dispatches on the ordinal of
 * myAdsList.requestMode. The activity must therefore set that mode before sending the request.
 * Mode 0 appends a page of AdItem entries to adList, and modes 1 to 4 apply a single-ad change or
 * prepare the extension sheet. Other results go through MyApplication.handleAuthError before
 * falling back to a toast, and every exception is printed and ends with the dialog dismissed.
 */
package com.zaldeto.MoonlitNight;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import model.AdItem;
import model.PageInfo;
import util.Ordinals;

/**
 * Applies one server response to MyAdsList. The branch taken depends on the screen's request mode
 * at the time the response runs.
 */
public final class MyAdsResponseHandler implements Runnable {

    /**
     * The activity whose fields this handler reads and writes. Because it touches views and
     * dialogs, run() has to execute on the main thread.
     */
    public final MyAdsList adsList;

    /**
     * Raw response text, parsed once in run(). A malformed body throws JSONException into the
     * outermost catch.
     */
    public final String responseBody;

    public MyAdsResponseHandler(MyAdsList myAdsList, String responseBody) {
        this.adsList = myAdsList;
        this.responseBody = responseBody;
    }

    @Override
    public final void run() {
        MyAdsList myAdsList = this.adsList;
        try {
            // The loading dialog is closed before parsing so it goes away whatever the outcome.
            // Every catch below dismisses it again.
            myAdsList.loadingDialog.dismiss();
            JSONObject response = new JSONObject(this.responseBody);
            // The same key is used for both reads of the error message in the non-OK path.
            String errMsgKey = "err_msg";
            if (response.has("result")) {
                String resultText = response.getString("result");
                if (resultText.equals("OK")) {
                    // "data" is decrypted unless is_enc is present and not "Y", so a missing
                    // is_enc counts as encrypted. Without a "data" key it stays null.
                    JSONObject data = response.has("data") ? response.optString("is_enc", "Y").equals("Y") ? MyApplication.decryptToJson(response.optString("data", "")) : response.getJSONObject("data") : null;
                    // The mode from f_2.b picks the branch: 0 fills the list and 1 to 4 handle
                    // single-ad actions. Any other value returns with nothing applied.
                    int mode = Ordinals.ordinal(myAdsList.requestMode);
                    // items aliases myAdsList.adList, so every add and flag change below lands
                    // directly in the activity's own list.
                    ArrayList<AdItem> items = myAdsList.adList;
                    if (mode != 0) {
                        MyApplication myApplication = myAdsList.app;
                        // Extension confirmed: close the extend dialog, take the new point balance
                        // only when result_point is sent, then reload the list.
                        if (mode == 1) {
                            try {
                                myAdsList.bottomSheet.dismiss();
                                myApplication.getClass();
                                Toast.makeText(MyAdsList.instance, "연장 되었습니다.", Toast.LENGTH_SHORT).show();
                                // If the response had no "data" key, data is null and this call
                                // throws into the catch below. When result_point is absent, the
                                // previous balance stays.
                                if (data.has("result_point")) {
                                    MyApplication.memberInfo.point = data.optString("result_point", "0");
                                }
                                // reload() runs only after the toast, and it is skipped if
                                // anything above throws.
                                myAdsList.reload();
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                myAdsList.loadingDialog.dismiss();
                                return;
                            }
                        } else if (mode == 2) {
                            try {
                                // The switch is flipped only here, after the server confirms,
                                // because the bottom sheet keeps it disabled. The footer text and
                                // colour follow its new state.
                                myAdsList.adUseSwitch.setChecked(!myAdsList.adUseSwitch.isChecked());
                                // Text and colour are read from the switch after the flip, so they
                                // describe the new state: checked gives the blue advertising
                                // label, unchecked the red stopped one.
                                myAdsList.adUseText.setText(myAdsList.adUseSwitch.isChecked() ? "광고중" : "광고 중지");
                                myAdsList.adUseText.setTextColor(myAdsList.adUseSwitch.isChecked() ? myAdsList.getResources().getColor(R.color.blue) : myAdsList.getResources().getColor(R.color.red));
                                // Only the first item whose advUid matches the selected ad is
                                // changed.
                                for (int i = 0; i < items.size(); i++) {
                                    // selectedAd must be set before the request is sent. Items are
                                    // matched by comparing advUid strings with equals.
                                    if (items.get(i).advUid.equals(myAdsList.selectedAd.advUid)) {
                                        // Example: with the switch now checked the item gets
                                        // advUse "Y", and with it unchecked the item gets "N".
                                        items.get(i).advUse = myAdsList.adUseSwitch.isChecked() ? "Y" : "N";
                                        // The adapter is notified only when a match is found. With
                                        // no match the list is left as it was, but the toast still
                                        // shows.
                                        myAdsList.adapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                                myApplication.getClass();
                                Toast.makeText(MyAdsList.instance, "변경되었습니다.", Toast.LENGTH_SHORT).show();
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                myAdsList.loadingDialog.dismiss();
                                return;
                            }
                        } else if (mode == 3) {
                            try {
                                // The main flag is exclusive. Every item is cleared to "N" before
                                // the selected one is set to "Y", so at most one item carries "Y".
                                myAdsList.mainExposureSwitch.setChecked(!myAdsList.mainExposureSwitch.isChecked());
                                for (int i = 0; i < items.size(); i++) {
                                    items.get(i).advMain = "N";
                                }
                                // Example: three items with advMain Y, N, N, with the third one
                                // selected, end as N, N, Y.
                                for (int i = 0; i < items.size(); i++) {
                                    if (items.get(i).advUid.equals(myAdsList.selectedAd.advUid)) {
                                        items.get(i).advMain = "Y";
                                        myAdsList.adapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                                myApplication.getClass();
                                Toast.makeText(MyAdsList.instance, "변경되었습니다.", Toast.LENGTH_SHORT).show();
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                myAdsList.loadingDialog.dismiss();
                                return;
                            }
                        } else if (mode != 4) {
                            return;
                        } else {
                            try {
                                // Points are refreshed from mem_point before the extend dialog is
                                // prepared and shown.
                                MyApplication.memberInfo.point = data.optString("mem_point", "0");
                                myAdsList.showExtensionSheet();
                                // This is the same bottomSheet that mode 1 dismisses once the
                                // extension is confirmed.
                                myAdsList.bottomSheet.show();
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                myAdsList.loadingDialog.dismiss();
                                return;
                            }
                        }
                    } else {
                        try {
                            // page_info is optional. Only now_page and total_page are kept, each
                            // defaulting to "1"; total_cnt and page_size are read and dropped.
                            if (data.has("page_info")) {
                                JSONObject pageInfoJson = data.getJSONObject("page_info");
                                PageInfo pageInfo = myAdsList.pageState;
                                pageInfoJson.optString("total_cnt", "");
                                pageInfo.getClass();
                                // Both values stay strings here, and nowPage is parsed to an int
                                // further down.
                                myAdsList.pageState.nowPage = pageInfoJson.optString("now_page", "1");
                                myAdsList.pageState.totalPage = pageInfoJson.optString("total_page", "1");
                                PageInfo pageInfo2 = myAdsList.pageState;
                                pageInfoJson.optString("page_size", "10");
                                pageInfo2.getClass();
                            }
                            // "list" is required, and its absence throws into the catch below.
                            // Parsed items are appended to adList rather than replacing it, so
                            // successive pages accumulate.
                            JSONArray jsonArray = data.getJSONArray("list");
                            // An empty array skips both the append and setupList, so the list is
                            // not rebuilt for an empty page.
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject itemJson = jsonArray.getJSONObject(i);
                                    AdItem adItem = new AdItem();
                                    // Every field defaults to an empty string when its key is
                                    // absent, so no AdItem field set here is ever null. Several
                                    // keys are read without being stored.
                                    adItem.advUid = itemJson.optString("adv_uid", "");
                                    adItem.memUid = itemJson.optString("reg_mem_uid", "");
                                    adItem.title = itemJson.optString("adv_title", "");
                                    adItem.advBusinessCategory = itemJson.optString("adv_business_category", "");
                                    adItem.sido = itemJson.optString("adv_sido", "");
                                    adItem.gungu = itemJson.optString("adv_gungu", "");
                                    adItem.lat = itemJson.optString("adv_lat", "");
                                    adItem.lng = itemJson.optString("adv_lng", "");
                                    adItem.mobile = itemJson.optString("adv_mobile", "");
                                    itemJson.optString("adv_messenger", "");
                                    adItem.priceType = itemJson.optString("adv_price_type", "");
                                    adItem.price = itemJson.optString("adv_price", "");
                                    adItem.summary = itemJson.optString("adv_summary", "");
                                    adItem.advUse = itemJson.optString("adv_use", "");
                                    itemJson.optString("adv_limit_date", "");
                                    adItem.advMain = itemJson.optString("adv_main", "");
                                    itemJson.optString("mem_is_client", "");
                                    adItem.showName = itemJson.optString("show_name", "");
                                    adItem.memName = itemJson.optString("mem_name", "");
                                    adItem.nickname = itemJson.optString("mem_nickname", "");
                                    adItem.memSex = itemJson.optString("mem_sex", "");
                                    adItem.showAge = itemJson.optString("show_age", "");
                                    adItem.memAge = itemJson.optString("mem_age", "");
                                    itemJson.optString("mem_profile", "");
                                    adItem.distance = itemJson.optString("distance", "");
                                    adItem.businessName = itemJson.optString("adv_business_name", "");
                                    itemJson.optString("is_mine", "");
                                    adItem.limitDay = itemJson.optString("adv_limit", "");
                                    itemJson.optString("adv_limit_text", "");
                                    adItem.imageUrl = itemJson.optString("file", "");
                                    items.add(adItem);
                                }
                                // setupList is called once after the whole page has been appended,
                                // not once per item.
                                myAdsList.setupList();
                            }
                            // now_page must parse as an integer or this throws before isLoading is
                            // cleared. Page 1 with an empty list hides the list and shows the empty
                            // view. An empty later page
                            // keeps the list visible.
                            myAdsList.pageState.currentPage = Integer.parseInt(myAdsList.pageState.nowPage);
                            if (myAdsList.pageState.currentPage == 1 && jsonArray.length() == 0) {
                                myAdsList.recyclerView.setVisibility(View.GONE);
                                myAdsList.emptyListText.setVisibility(View.VISIBLE);
                            } else {
                                myAdsList.recyclerView.setVisibility(View.VISIBLE);
                                myAdsList.emptyListText.setVisibility(View.GONE);
                            }
                            // isLoading is cleared only on this success path. Every exception path
                            // leaves it set.
                            myAdsList.pageState.loading = false;
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            myAdsList.loadingDialog.dismiss();
                            return;
                        }
                    }
                }
                // Reached only for a result other than "OK", because every OK branch returns.
                // checkErrorCode gets the first chance; if it returns false, err_msg or the
                // fallback text is toasted.
                MyApplication app = myAdsList.app;
                MyAdsList activity = MyAdsList.instance;
                String errorMessage = response.optString(errMsgKey, "통신이 불안정 합니다. 잠시후 시도해주세요.");
                // handleAuthError returns true only for results containing "token", after it has
                // started Login. In that case no toast is shown.
                if (app.handleAuthError(activity, resultText, errorMessage)) {
                    return;
                }
                myAdsList.app.getClass();
                Toast.makeText(MyAdsList.instance, response.optString(errMsgKey, "통신이 불안정 합니다. 잠시후 시도해주세요."), Toast.LENGTH_SHORT).show();
                return;
            }
            // A response with no "result" key gets a fixed toast.
            myAdsList.app.getClass();
            Toast.makeText(MyAdsList.instance, "ERR Not result", Toast.LENGTH_SHORT).show();
            return;
        } catch (Exception e) {
            // Reached for malformed JSON, a failed decryption or a missing result string. The
            // dialog is dismissed again here.
            e.printStackTrace();
            myAdsList.loadingDialog.dismiss();
            return;
        }
    }
}
