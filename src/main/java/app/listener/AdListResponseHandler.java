/*
 * Turns one ranking-list reply into AdItem rows for the loader. It dismisses the progress dialog
 * and checks result. Error codes go first to the application's auth handler and otherwise become a
 * toast. On OK it reads data, decrypted or as plain JSON, updates paging from page_info, appends
 * every list row to loader.items with string defaults, and redraws only when rows arrived. run()
 * touches dialogs and toasts, so it must run on the UI thread.
 */
package app.listener;

import android.widget.Toast;

import com.zaldeto.MoonlitNight.MyApplication;

import model.AdItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses a ranking list response (/advertise/rank_list) and appends its rows to the loader's items.
 */
public final class AdListResponseHandler implements Runnable {
    /**
     * Raw JSON text of the reply, parsed only inside run().
     */
    public final String body;
    public final AdsListLoader loader;

    public AdListResponseHandler(AdsListLoader loader, String body) {
        this.loader = loader;
        this.body = body;
    }

    public final void run() {
        AdsListLoader loader = this.loader;
        try {
            loader.progressDialog.dismiss();
            JSONObject response = new JSONObject(this.body);
            // Paging is freed before the early returns too, back on the last page loaded, so a
            // refused page is asked for again.
            loader.paging.loading = false;
            if (!response.has("result")) {
                // nowPage holds the last page loaded as a decimal string; parseInt throws on
                // anything else, which falls into the catch below.
                loader.paging.page = Integer.parseInt(loader.paging.nowPage);
                Toast.makeText(loader.context, "ERR Not result", Toast.LENGTH_SHORT).show();
                return;
            }
            String result = response.getString("result");
            if (!result.equals("OK")) {
                loader.paging.page = Integer.parseInt(loader.paging.nowPage);
                // handleAuthError gets the first look at the result code; when it returns true, no
                // toast follows.
                if (loader.app.handleAuthError(loader.context, result, response.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요."))) {
                    return;
                }
                Toast.makeText(loader.context, response.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요."), Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject data = null;
            if (response.has("data")) {
                // is_enc defaults to "Y", so data is treated as encrypted unless the reply says
                // "N" or another value.
                if (response.optString("is_enc", "Y").equals("Y")) {
                    data = MyApplication.decryptToJson(response.optString("data", ""));
                } else {
                    data = response.getJSONObject("data");
                }
            }
            // page_info is optional; without it, nowPage and totalPage keep their previous values.
            if (data.has("page_info")) {
                JSONObject pageInfo = data.getJSONObject("page_info");
                // Defaults of "1" keep nowPage parseable for the error paths above.
                loader.paging.nowPage = pageInfo.optString("now_page", "1");
                loader.paging.totalPage = pageInfo.optString("total_page", "1");
            }
            // getJSONArray throws when list is absent, which sends the reply to the catch path.
            JSONArray list = data.getJSONArray("list");
            // An empty list adds nothing and skips setupList, so the current view is not rebuilt.
            if (list.length() > 0) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject row = list.getJSONObject(i);
                    AdItem info = new AdItem();
                    info.advUid = row.optString("adv_uid", "");
                    info.memUid = row.optString("reg_mem_uid", "");
                    info.title = row.optString("adv_title", "");
                    info.sido = row.optString("adv_sido", "");
                    info.gungu = row.optString("adv_gungu", "");
                    info.mobile = row.optString("adv_mobile", "");
                    info.priceType = row.optString("adv_price_type", "");
                    info.price = row.optString("adv_price", "");
                    info.option = row.optString("adv_option", "");
                    info.contents = row.optString("adv_contents", "");
                    info.businessName = row.optString("adv_business_name", "");
                    info.showName = row.optString("show_name", "");
                    info.memName = row.optString("mem_name", "");
                    info.memSex = row.optString("mem_sex", "");
                    info.showAge = row.optString("show_age", "");
                    info.memAge = row.optString("mem_age", "");
                    // Score and rank default to "0" rather than empty, which keeps a numeric
                    // default.
                    info.memScore = row.optString("mem_score", "0");
                    info.rank = row.optString("rank", "0");
                    info.imageUrl = row.optString("file", "");
                    // view_type defaults to 2 when the row has none.
                    info.viewType = row.optInt("view_type", 2);
                    loader.items.add(info);
                }
                // setupList runs once after the whole page is appended, not once per row.
                loader.setupList();
            }
            loader.paging.loading = false;
        } catch (Exception e) {
            // Malformed JSON, missing fields or a non-numeric page string all end here, and the
            // user sees the generic message instead of the server's.
            e.printStackTrace();
            loader.progressDialog.dismiss();
            loader.paging.loading = false;
            // Back on the last page loaded, when the page number kept is a number.
            if (loader.paging.nowPage.matches("[0-9]+")) loader.paging.page = Integer.parseInt(loader.paging.nowPage);
            Toast.makeText(loader.context, "통신이 불안정 합니다. 잠시후 시도해주세요.", Toast.LENGTH_SHORT).show();
        }
    }
}
