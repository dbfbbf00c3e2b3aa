package app.listener;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.MyApplication;

import model.AdItem;
import model.PageInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses an ads list response and appends its rows to the fetcher's items.
 */
public final class AdsListResponseHandler implements Runnable {
    public final String body;
    public final AdsListPanel loader;

    public AdsListResponseHandler(AdsListPanel adsListFetcher, String str) {
        this.loader = adsListFetcher;
        this.body = str;
    }

    public final void run() {
        AdsListPanel adsListFetcher = this.loader;
        try {
            // The loading dialog is closed before any parsing, so every early return below still
            // closes it.
            adsListFetcher.loadingDialog.dismiss();
            JSONObject jSONObject = new JSONObject(this.body);
            String str = "";
            boolean has = jSONObject.has("result");
            Context context = adsListFetcher.context;
            MyApplication myApplication = adsListFetcher.app;
            // page.loading is reset before the early returns too, so a refused page is asked again.
            adsListFetcher.page.loading = false;
            if (!has) {
                // Back on the last page loaded, so a scroll asks for the refused page again.
                adsListFetcher.page.page = Integer.parseInt(adsListFetcher.page.nowPage);
                Toast.makeText(context, "ERR Not result", 0).show();
                return;
            }
            String optString = jSONObject.getString("result");
            if (!optString.equals("OK")) {
                adsListFetcher.page.page = Integer.parseInt(adsListFetcher.page.nowPage);
                // When handleAuthError returns true it has dealt with the error and no toast is
                // shown here.
                if (myApplication.handleAuthError(context, optString, jSONObject.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요."))) {
                    return;
                }
                String optString2 = jSONObject.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요.");
                Toast.makeText(context, optString2, 0).show();
                return;
            }
            JSONObject jSONObject2 = null;
            if (jSONObject.has("data")) {
                // The payload is encrypted unless the server says otherwise
                if (jSONObject.optString("is_enc", "Y").equals("Y")) {
                    String optString3 = jSONObject.optString("data", "");
                    jSONObject2 = MyApplication.decryptToJson(optString3);
                } else {
                    jSONObject2 = jSONObject.getJSONObject("data");
                }
            }
            JSONObject jSONObject3 = jSONObject2;
            if (jSONObject2.has("page_info")) {
                JSONObject jSONObject4 = jSONObject2.getJSONObject("page_info");
                jSONObject4.optString("total_cnt", str);
                // Without page_info, nowPage and totalPage keep their earlier values; inside it, a
                // missing page defaults to "1".
                adsListFetcher.page.nowPage = jSONObject4.optString("now_page", "1");
                adsListFetcher.page.totalPage = jSONObject4.optString("total_page", "1");
                jSONObject4.optString("page_size", "10");
            }
            // "list" is required; getJSONArray throws when it is absent, which ends in the catch
            // below.
            JSONArray jSONArray = jSONObject3.getJSONArray("list");
            if (jSONArray.length() > 0) {
                int i = 0;
                while (i < jSONArray.length()) {
                    JSONObject jSONObject5 = jSONArray.getJSONObject(i);
                    AdItem info = new AdItem();
                    // Every missing field becomes an empty string rather than null.
                    info.advUid = jSONObject5.optString("adv_uid", str);
                    info.memUid = jSONObject5.optString("reg_mem_uid", str);
                    info.title = jSONObject5.optString("adv_title", str);
                    info.advBusinessCategory = jSONObject5.optString("adv_business_category", str);
                    info.sido = jSONObject5.optString("adv_sido", str);
                    info.gungu = jSONObject5.optString("adv_gungu", str);
                    info.lat = jSONObject5.optString("adv_lat", str);
                    info.lng = jSONObject5.optString("adv_lng", str);
                    jSONObject5.optString("map_lat", str);
                    jSONObject5.optString("map_lng", str);
                    info.mobile = jSONObject5.optString("adv_mobile", str);
                    jSONObject5.optString("adv_messenger", str);
                    info.priceType = jSONObject5.optString("adv_price_type", str);
                    info.price = jSONObject5.optString("adv_price", str);
                    info.summary = jSONObject5.optString("adv_summary", str);
                    info.advUse = jSONObject5.optString("adv_use", str);
                    jSONObject5.optString("adv_limit_date", str);
                    jSONObject5.optString("mem_is_client", str);
                    info.showName = jSONObject5.optString("show_name", str);
                    info.memName = jSONObject5.optString("mem_name", str);
                    info.nickname = jSONObject5.optString("mem_nickname", str);
                    info.memSex = jSONObject5.optString("mem_sex", str);
                    info.memAge = jSONObject5.optString("mem_age", str);
                    info.memSex = jSONObject5.optString("mem_sex", str);
                    info.distance = jSONObject5.optString("distance", str);
                    info.businessName = jSONObject5.optString("adv_business_name", str);
                    jSONObject5.optString("is_mine", str);
                    info.imageUrl = jSONObject5.optString("file", str);
                    // Rows are appended, so each page adds to the items already loaded.
                    adsListFetcher.items.add(info);
                    i++;
                }
                // The recycler is set up again only when this page brought rows.
                adsListFetcher.setupRecycler();
            }
            // currentPage still holds the requested page here; it is updated from nowPage only at
            // the end.
            int i2 = adsListFetcher.page.page;
            View view = adsListFetcher.recyclerView;
            TextView textView = adsListFetcher.emptyPanel;
            // Show the empty notice only when the first page has no ads
            if (i2 == 1 && jSONArray.length() == 0) {
                textView.setText("해당 조건에 광고가 없습니다.\n[검색]을 통해 검색 조건을 변경해보세요.");
                view.setVisibility(8);
                textView.setVisibility(0);
            } else {
                view.setVisibility(0);
                textView.setVisibility(8);
            }
            PageInfo pageInfo5 = adsListFetcher.page;
            pageInfo5.loading = false;
            PageInfo pageInfo6 = adsListFetcher.page;
            // parseInt throws on a non-numeric now_page, which lands in the catch.
            pageInfo6.currentPage = Integer.parseInt(pageInfo6.nowPage);
        } catch (Exception e) {
            // Any parse error is logged and told; the dialog is closed again so it never stays on
            // screen.
            e.printStackTrace();
            adsListFetcher.loadingDialog.dismiss();
            // The loading flag is cleared too, so a later scroll can ask again.
            adsListFetcher.page.loading = false;
            // Back on the last page loaded, when the page number kept is a number.
            if (adsListFetcher.page.nowPage.matches("[0-9]+")) adsListFetcher.page.page = Integer.parseInt(adsListFetcher.page.nowPage);
            Toast.makeText(adsListFetcher.context, "통신이 불안정 합니다. 잠시후 시도해주세요.", 0).show();
        }
    }
}
