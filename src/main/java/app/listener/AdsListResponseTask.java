/*
 * Runs on the UI thread with a server reply for the ads list screen. It closes the loading dialog
 * and checks the result field, and lets the application handle auth failures. Otherwise it turns
 * each row of the list into a MemberInfo appended to the screen's items, decrypting the data first
 * when flagged. The recycler view is set up only when rows arrived, and either the list or the
 * empty-text view is shown depending on whether the list is empty. Any exception during parsing is
 * printed and ends the run with the dialog closed.
 */
package app.listener;

import android.view.View;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.AdsViewList;
import com.zaldeto.MoonlitNight.MyApplication;

import model.MemberInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdsListResponseTask implements Runnable {
    public final AdsViewList adsView;
    public final String responseJson;

    public AdsListResponseTask(AdsViewList adsView, String responseJson) {
        this.adsView = adsView;
        this.responseJson = responseJson;
    }

    @Override
    public final void run() {
        AdsViewList adslist = this.adsView;
        try {
            // Dismissed first because the early returns below skip the dismiss at the end of run.
            adslist.loadingDialog.dismiss();
            JSONObject json = new JSONObject(responseJson);
            if (!json.has("result")) {
                // A reply with no result field is treated as malformed and nothing is loaded.
                Toast.makeText(AdsViewList.instance, "ERR Not result", Toast.LENGTH_SHORT).show();
                return;
            }
            String result = json.getString("result");
            if (!result.equals("OK")) {
                // When handleAuthError returns true it has taken the error over, so the generic
                // toast below is skipped. Both paths fall back to the same default message
                // ("communication is unstable, try again shortly") when err_msg is absent.
                if (adslist.app.handleAuthError(AdsViewList.instance, result, json.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요."))) return;
                Toast.makeText(AdsViewList.instance, json.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요."), Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject data = null;
            if (json.has("data")) {
                // A missing is_enc flag defaults to Y, so the data string is decrypted unless the
                // server sends N.
                if (json.optString("is_enc", "Y").equals("Y")) {
                    data = MyApplication.decryptToJson(json.optString("data", ""));
                } else {
                    data = json.getJSONObject("data");
                }
            }
            JSONArray list = data.getJSONArray("list");
            if (list.length() > 0) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject row = list.getJSONObject(i);
                    MemberInfo memberInfo = new MemberInfo();
                    memberInfo.memUid = row.optString("mem_uid", "");
                    row.optString("mem_type", "");
                    memberInfo.memIsClient = row.optString("mem_is_client", "");
                    memberInfo.memName = row.optString("mem_name", "");
                    memberInfo.showName = row.optString("show_name", "");
                    memberInfo.memNickname = row.optString("mem_nickname", "");
                    memberInfo.memSex = row.optString("mem_sex", "");
                    memberInfo.showAge = row.optString("show_age", "");
                    memberInfo.memAge = row.optString("mem_age", "");
                    row.optString("apn_flag", "");
                    memberInfo.memUserBusinessType = row.optString("mem_user_business_type", "");
                    memberInfo.memUserLocation = row.optString("mem_user_location", "");
                    memberInfo.memUserContents = row.optString("mem_user_contents", "");
                    memberInfo.memProfile = row.optString("mem_profile", "");
                    row.optString("last_login_date", "");
                    memberInfo.distance = row.optString("distance", "");
                    memberInfo.lastLoginText = row.optString("last_login_text", "");
                    memberInfo.lastLoginTextColor = row.optString("last_login_text_color", "");
                    memberInfo.isTest = row.optString("is_test", "");
                    // Rows are appended to the existing items in reply order.
                    adslist.items.add(memberInfo);
                }
                adslist.setupRecyclerView();
            }
            // An empty list hides the list view and shows the empty text; one or more rows reverse
            // that.
            if (list.length() == 0) {
                adslist.listView.setVisibility(View.GONE);
                adslist.emptyText.setVisibility(View.VISIBLE);
            } else {
                adslist.listView.setVisibility(View.VISIBLE);
                adslist.emptyText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            adslist.loadingDialog.dismiss();
        }
        adslist.loadingDialog.dismiss();
    }
}
