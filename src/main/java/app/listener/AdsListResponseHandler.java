/*
 * Handles one ads-list page response on the UI thread for AdsListPanel. It closes the loading
 * dialog, checks the result code, and then decrypts or reads the data object. It updates the
 * panel's page state and appends each listed ad to panel.items before redrawing the list. On a
 * refused result or any exception, page.page goes back to the last loaded page, so the next
 * request repeats the refused one. The panel's PageInfo is shared state: loading is cleared on
 * every path, page is the page asked for, nowPage and totalPage come from the server, and
 * currentPage records the page last loaded.
 */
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

public final class AdsListResponseHandler implements Runnable {
    public final String body;
    public final AdsListPanel loader;

    public AdsListResponseHandler(AdsListPanel panel, String body) {
        this.loader = panel;
        this.body = body;
    }

    public final void run() {
        AdsListPanel panel = this.loader;
        try {
            // Dismissed first, so the dialog closes whatever the response holds, even if parsing
            // fails below.
            panel.loadingDialog.dismiss();
            JSONObject response = new JSONObject(this.body);
            String empty = "";
            boolean hasResult = response.has("result");
            Context context = panel.context;
            MyApplication myApplication = panel.app;
            // page.loading is reset before the early returns too, so a refused page is asked again.
            panel.page.loading = false;
            if (!hasResult) {
                // Back on the last page loaded, so a scroll asks for the refused page again.
                panel.page.page = Integer.parseInt(panel.page.nowPage);
                Toast.makeText(context, "ERR Not result", Toast.LENGTH_SHORT).show();
                return;
            }
            String result = response.getString("result");
            if (!result.equals("OK")) {
                panel.page.page = Integer.parseInt(panel.page.nowPage);
                // handleAuthError gets the result code and the server message. When it returns
                // true it has dealt with the result itself, and no toast is shown here.
                if (myApplication.handleAuthError(context, result, response.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요."))) {
                    return;
                }
                String errMsg = response.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요.");
                Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject data = null;
            if (response.has("data")) {
                // The payload is encrypted unless the server says otherwise
                if (response.optString("is_enc", "Y").equals("Y")) {
                    String encrypted = response.optString("data", "");
                    data = MyApplication.decryptToJson(encrypted);
                } else {
                    data = response.getJSONObject("data");
                }
            }
            JSONObject listData = data;
            // Page fields change only when page_info is present; otherwise nowPage keeps its last
            // value, and that value is what gets parsed into currentPage at the end.
            if (data.has("page_info")) {
                JSONObject pageInfo = data.getJSONObject("page_info");
                pageInfo.optString("total_cnt", empty);
                // A missing now_page or total_page counts as "1", so a reply without them is
                // treated as a single-page list.
                panel.page.nowPage = pageInfo.optString("now_page", "1");
                panel.page.totalPage = pageInfo.optString("total_page", "1");
                pageInfo.optString("page_size", "10");
            }
            // getJSONArray throws when "list" is missing, which sends the response to the catch
            // block.
            JSONArray list = listData.getJSONArray("list");
            // Rows are appended to items and never replace earlier ones, so pages accumulate;
            // setupRecycler runs only when this page added rows.
            if (list.length() > 0) {
                int i = 0;
                while (i < list.length()) {
                    JSONObject row = list.getJSONObject(i);
                    AdItem info = new AdItem();
                    // Any field missing from a row becomes an empty string rather than null.
                    info.advUid = row.optString("adv_uid", empty);
                    info.memUid = row.optString("reg_mem_uid", empty);
                    info.title = row.optString("adv_title", empty);
                    info.advBusinessCategory = row.optString("adv_business_category", empty);
                    info.sido = row.optString("adv_sido", empty);
                    info.gungu = row.optString("adv_gungu", empty);
                    info.lat = row.optString("adv_lat", empty);
                    info.lng = row.optString("adv_lng", empty);
                    row.optString("map_lat", empty);
                    row.optString("map_lng", empty);
                    info.mobile = row.optString("adv_mobile", empty);
                    row.optString("adv_messenger", empty);
                    info.priceType = row.optString("adv_price_type", empty);
                    info.price = row.optString("adv_price", empty);
                    info.summary = row.optString("adv_summary", empty);
                    info.advUse = row.optString("adv_use", empty);
                    row.optString("adv_limit_date", empty);
                    row.optString("mem_is_client", empty);
                    info.showName = row.optString("show_name", empty);
                    info.memName = row.optString("mem_name", empty);
                    info.nickname = row.optString("mem_nickname", empty);
                    info.memSex = row.optString("mem_sex", empty);
                    info.memAge = row.optString("mem_age", empty);
                    info.memSex = row.optString("mem_sex", empty);
                    info.distance = row.optString("distance", empty);
                    info.businessName = row.optString("adv_business_name", empty);
                    row.optString("is_mine", empty);
                    info.imageUrl = row.optString("file", empty);
                    panel.items.add(info);
                    i++;
                }
                panel.setupRecycler();
            }
            int requestedPage = panel.page.page;
            View listView = panel.recyclerView;
            TextView emptyText = panel.emptyPanel;
            // Show the empty notice only when the first page has no ads
            if (requestedPage == 1 && list.length() == 0) {
                emptyText.setText("해당 조건에 광고가 없습니다.\n[검색]을 통해 검색 조건을 변경해보세요.");
                listView.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
            }
            PageInfo paging = panel.page;
            paging.loading = false;
            PageInfo loadedPage = panel.page;
            // parseInt throws on a non-numeric now_page, which lands in the catch.
            loadedPage.currentPage = Integer.parseInt(loadedPage.nowPage);
        } catch (Exception e) {
            // Any parse error is logged and told; the dialog is closed again so it never stays on
            // screen.
            e.printStackTrace();
            panel.loadingDialog.dismiss();
            // The loading flag is cleared too, so a later scroll can ask again.
            panel.page.loading = false;
            // Back on the last page loaded, when the page number kept is a number.
            if (panel.page.nowPage.matches("[0-9]+")) panel.page.page = Integer.parseInt(panel.page.nowPage);
            Toast.makeText(panel.context, "통신이 불안정 합니다. 잠시후 시도해주세요.", Toast.LENGTH_SHORT).show();
        }
    }
}
