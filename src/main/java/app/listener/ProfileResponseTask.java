package app.listener;

import android.view.View;
import android.widget.Toast;

import model.MemberInfo;

import com.zaldeto.MoonlitNight.MyApplication;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs on the UI thread with the raw user_list body. It appends the parsed members to the tab and
 * updates its paging.
 */
public final class ProfileResponseTask implements Runnable {

    public final ProfileListTab owner;
    public final String body;

    public ProfileResponseTask(ProfileListTab owner, String body) {
        this.owner = owner;
        this.body = body;
    }

    @Override
    public void run() {
        try {
            owner.loadingDialog.dismiss();
            JSONObject jsonObject = new JSONObject(body);

            if (jsonObject.has("result")) {
                String result = jsonObject.getString("result");

                // A result other than "OK" goes to handleAuthError first. If that does not handle
                // it, err_msg or the default message is shown as a toast.
                if (!result.equals("OK")) {
                    owner.paging.loading = false;
                    // Back on the last page loaded, so a scroll asks for the refused page again.
                    owner.paging.page = Integer.parseInt(owner.paging.nowPage);
                    if (owner.app.handleAuthError(owner.context, result, jsonObject.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요."))) return;
                    String errMsg = jsonObject.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요.");
                    Toast.makeText(owner.context, errMsg, Toast.LENGTH_SHORT).show();
                    return;
                }

                JSONObject jsonData = null;
                if (jsonObject.has("data")) {
                    // is_enc defaults to "Y", so data is decrypted unless the response sends
                    // is_enc with some other value.
                    if (jsonObject.optString("is_enc", "Y").equals("Y")) {
                        String encStr = jsonObject.optString("data", "");
                        // decrypt
                        jsonData = MyApplication.decryptToJson(encStr);
                    } else {
                        jsonData = jsonObject.getJSONObject("data");
                    }
                }

                //  page_info
                if (jsonData.has("page_info")) {
                    JSONObject jsonPageInfo = jsonData.getJSONObject("page_info");
                    jsonPageInfo.optString("total_cnt", "");
                    // Both are kept as strings. Missing fields default to "1", so a response
                    // without page counts reads as the only page.
                    owner.paging.nowPage = jsonPageInfo.optString("now_page", "1");
                    owner.paging.totalPage = jsonPageInfo.optString("total_page", "1");
                    jsonPageInfo.optString("page_size", "10");
                }

                //  list
                JSONArray jsonArr = jsonData.getJSONArray("list");
                if (jsonArr.length() > 0) {
                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject job = jsonArr.getJSONObject(i);

                        MemberInfo memberInfo = new MemberInfo();
                        memberInfo.memUid = job.optString("mem_uid", "");
                        job.optString("mem_type", "");
                        memberInfo.memIsClient = job.optString("mem_is_client", "");
                        memberInfo.memName = job.optString("mem_name", "");
                        memberInfo.showName = job.optString("show_name", "");
                        memberInfo.memNickname = job.optString("mem_nickname", "");
                        memberInfo.memSex = job.optString("mem_sex", "");
                        memberInfo.showAge = job.optString("show_age", "");
                        memberInfo.memAge = job.optString("mem_age", "");
                        job.optString("apn_flag", "");
                        memberInfo.memUserBusinessType = job.optString("mem_user_business_type", "");
                        memberInfo.memUserLocation = job.optString("mem_user_location", "");
                        memberInfo.memUserContents = job.optString("mem_user_contents", "");
                        memberInfo.memProfile = job.optString("mem_profile", "");
                        job.optString("last_login_date", "");
                        memberInfo.distance = job.optString("distance", "");
                        memberInfo.lastLoginText = job.optString("last_login_text", "");
                        memberInfo.lastLoginTextColor = job.optString("last_login_text_color", "");

                        memberInfo.isTest = job.optString("is_test", "");

                        owner.items.add(memberInfo);
                    }
                    // Runs only when rows arrived, attaching or refreshing the adapter.
                    owner.setupList();
                }
                // Follows the server's now_page, so the next scroll asks for now_page + 1.
                owner.paging.page = Integer.parseInt(owner.paging.nowPage);

                // The empty panel shows only for an empty first page; an empty later page keeps
                // the list visible.
                if (owner.paging.page == 1 && jsonArr.length() == 0) {
                    owner.list.setVisibility(View.GONE);
                    owner.emptyText.setVisibility(View.VISIBLE);
                } else {
                    owner.list.setVisibility(View.VISIBLE);
                    owner.emptyText.setVisibility(View.GONE);
                }
                // not lock
                owner.paging.loading = false;
            } else {
                owner.paging.loading = false;
                owner.paging.page = Integer.parseInt(owner.paging.nowPage);
                Toast.makeText(owner.context, "ERR Not result", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            owner.loadingDialog.dismiss();
            owner.paging.loading = false;
            // Back on the last page loaded, when the page number kept is a number.
            if (owner.paging.nowPage.matches("[0-9]+")) owner.paging.page = Integer.parseInt(owner.paging.nowPage);
            Toast.makeText(owner.context, "통신이 불안정 합니다. 잠시후 시도해주세요.", Toast.LENGTH_SHORT).show();
        }
        owner.loadingDialog.dismiss();
    }
}
