/*
 * Runs on the UI thread with one server reply for PushListTab's paged list. It first closes the
 * loading dialog and frees the paging state. It then checks "result", sends non-OK codes to
 * handleAuthError or a toast, and unwraps "data", decrypting it unless "is_enc" is not "Y". Page
 * numbers come from "page_info", and every "list" entry is turned into an AdsItem appended to
 * tab.pushItems before the list view is rebuilt. Any exception is caught and only closes the
 * dialog, so the paging flags set at the top still stand.
 */
package app.listener;

import android.content.Context;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.MyApplication;

import model.AdInfo;
import model.AdsItem;
import org.json.JSONArray;
import org.json.JSONObject;

public final class PageListLoader implements Runnable {
    /**
     * Tab whose dialog, paging state, item list and list view are all changed in place by run.
     */
    public final PushListTab loader;
    /**
     * Raw JSON text of one page reply.
     */
    public final String responseBody;

    public PageListLoader(PushListTab loader, String responseBody) {
        this.loader = loader;
        this.responseBody = responseBody;
    }

    @Override
    public final void run() {
        PushListTab tab = this.loader;
        String responseBody = this.responseBody;
        try {
            // Dismissed first so every return and the catch path leave the dialog closed.
            tab.loadingDialog.dismiss();
            // Paging is freed first too, back on the last page loaded, so a reply that fails
            // still lets the next scroll ask for the same page again.
            tab.paging.loading = false;
            // nowPage still holds the last page loaded. A value that is not a number throws here
            // and goes to the catch.
            tab.paging.page = Integer.parseInt(tab.paging.nowPage);
            JSONObject root = new JSONObject(responseBody);
            boolean hasResult = root.has("result");
            Context context = tab.context;
            MyApplication app = tab.app;
            if (!hasResult) {
                app.getClass();
                Toast.makeText(context, "ERR Not result", Toast.LENGTH_SHORT).show();
                return;
            }
            String result = root.getString("result");
            // For a non-OK code, handleAuthError gets the first chance; only when it returns false
            // is err_msg (or the default text) shown as a toast.
            if (!result.equals("OK")) {
                boolean handled = app.handleAuthError(context, result, root.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요."));
                if (handled) {
                    return;
                }
                String errMsg = root.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요.");
                app.getClass();
                Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
                return;
            }

            JSONObject data = null;
            if (root.has("data")) {
                // A missing "is_enc" counts as "Y", so "data" is then read as a string and
                // decrypted.
                String isEnc = root.optString("is_enc", "Y");
                if (isEnc.equals("Y")) {
                    String dataRaw = root.optString("data", "");
                    app.getClass();
                    data = MyApplication.decryptToJson(dataRaw);
                } else {
                    data = root.getJSONObject("data");
                }
            }

            // If the reply has no "data", data stays null and this line throws, which lands in the
            // catch below.
            if (data.has("page_info")) {
                JSONObject pageInfoJson = data.getJSONObject("page_info");
                tab.paging.getClass();
                String totalCnt = pageInfoJson.optString("total_cnt", "");
                // Both default to "1" when absent, so a reply without paging fields reads as a
                // single page.
                tab.paging.nowPage = pageInfoJson.optString("now_page", "1");
                tab.paging.totalPage = pageInfoJson.optString("total_page", "1");
                tab.paging.getClass();
                String pageSize = pageInfoJson.optString("page_size", "10");
            }

            // getJSONArray throws when "list" is absent; an empty array instead skips the loop and
            // leaves the list view as it was.
            JSONArray listArray = data.getJSONArray("list");
            if (listArray.length() > 0) {
                for (int i = 0; i < listArray.length(); i++) {
                    JSONObject item = listArray.getJSONObject(i);
                    AdsItem adsItem = new AdsItem();
                    String pushUid = item.optString("push_uid", "");
                    adsItem.pushContents = item.optString("push_contents", "");
                    adsItem.pushPerson = item.optString("push_person", "");
                    adsItem.memUid = item.optString("mem_uid", "");
                    adsItem.showName = item.optString("show_name", "");
                    adsItem.memNickname = item.optString("mem_nickname", "");
                    adsItem.memName = item.optString("mem_name", "");
                    adsItem.memSex = item.optString("mem_sex", "");
                    adsItem.showAge = item.optString("show_age", "");
                    adsItem.memAge = item.optString("mem_age", "");
                    adsItem.advTitle = item.optString("adv_title", "");
                    adsItem.advBusinessCategory = item.optString("adv_business_category", "");
                    adsItem.advSido = item.optString("adv_sido", "");
                    adsItem.advGungu = item.optString("adv_gungu", "");
                    String advLat = item.optString("adv_lat", "");
                    String advLng = item.optString("adv_lng", "");
                    // The phone comes from "adv_mobile", not from a field named "phone".
                    adsItem.phone = item.optString("adv_mobile", "");
                    adsItem.advPriceType = item.optString("adv_price_type", "");
                    adsItem.advPrice = item.optString("adv_price", "");
                    adsItem.distance = item.optString("distance", "");
                    // adInfo is always set, so it is non-null even when an item has no "adv_info";
                    // its fields then keep their defaults.
                    adsItem.adInfo = new AdInfo();
                    if (item.has("adv_info")) {
                        JSONObject advInfo = item.getJSONObject("adv_info");
                        adsItem.adInfo.advUid = advInfo.optString("adv_uid", "");
                        adsItem.adInfo.advTitle = advInfo.optString("adv_title", "");
                        adsItem.adInfo.advSido = advInfo.optString("adv_sido", "");
                        adsItem.adInfo.advGungu = advInfo.optString("adv_gungu", "");
                        adsItem.adInfo.advPriceType = advInfo.optString("adv_price_type", "");
                        adsItem.adInfo.advPrice = advInfo.optString("adv_price", "");
                        adsItem.adInfo.getClass();
                        String summary = advInfo.optString("adv_summary", "");
                        adsItem.adInfo.imgUrl = advInfo.optString("img_url", "");
                        adsItem.adInfo.getClass();
                        String businessName = advInfo.optString("adv_business_name", "");
                        adsItem.adInfo.distance = advInfo.optString("distance", "");
                        adsItem.adInfo.advBusinessCategory = advInfo.optString("adv_business_category", "");
                    }
                    // Items are appended, so pushItems grows page by page; nothing here clears it.
                    tab.pushItems.add(adsItem);
                }
                // Rebuilt once after the whole page is added, and only when the page had items.
                tab.setupRecyclerView();
            }

            // The new nowPage becomes the current page: a reply with now_page "3" leaves page at 3
            // and loading false, ready for the next request.
            tab.paging.page = Integer.parseInt(tab.paging.nowPage);
            tab.paging.loading = false;
        } catch (Exception e) {
            e.printStackTrace();
            tab.loadingDialog.dismiss();
        }
    }
}
