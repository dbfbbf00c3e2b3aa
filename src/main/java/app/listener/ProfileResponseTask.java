/*
 * Handles one user-list reply for ProfileListTab on the main thread. It parses the JSON body,
 * appends the parsed members to the tab's items, and updates its paging, list and empty panel.
 * Every path out clears paging.loading so a later scroll can request again. Each error path also
 * resets paging.page to the last page loaded.
 */
package app.listener;

import android.view.View;
import android.widget.Toast;

import model.MemberInfo;

import com.zaldeto.MoonlitNight.MyApplication;

import org.json.JSONArray;
import org.json.JSONObject;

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
            // The dialog is dismissed first, because the paths that return early skip the dismiss
            // call at the end.
            owner.loadingDialog.dismiss();
            JSONObject response = new JSONObject(body);

            if (response.has("result")) {
                String result = response.getString("result");

                // Any result other than "OK" is an error. handleAuthError may take it over and,
                // when it returns true, no toast is shown here. Otherwise err_msg, or the default
                // text, is shown as a toast.
                if (!result.equals("OK")) {
                    owner.paging.loading = false;
                    // Back on the last page loaded, so a scroll asks for the refused page again.
                    owner.paging.page = Integer.parseInt(owner.paging.nowPage);
                    if (owner.app.handleAuthError(owner.context, result, response.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요."))) return;
                    String errMsg = response.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요.");
                    Toast.makeText(owner.context, errMsg, Toast.LENGTH_SHORT).show();
                    return;
                }

                JSONObject data = null;
                if (response.has("data")) {
                    // is_enc defaults to "Y", so data is treated as an encrypted string passed to
                    // MyApplication.decryptToJson unless the reply says otherwise. If there is no
                    // "data" key, data stays null and the next access falls through to the catch
                    // block.
                    if (response.optString("is_enc", "Y").equals("Y")) {
                        String encrypted = response.optString("data", "");
                        // decrypt
                        data = MyApplication.decryptToJson(encrypted);
                    } else {
                        data = response.getJSONObject("data");
                    }
                }

                //  page_info
                if (data.has("page_info")) {
                    JSONObject pageInfo = data.getJSONObject("page_info");
                    pageInfo.optString("total_cnt", "");
                    // nowPage and totalPage are kept as strings and default to "1". The scroll
                    // listener later parses them to decide whether a next page exists.
                    owner.paging.nowPage = pageInfo.optString("now_page", "1");
                    owner.paging.totalPage = pageInfo.optString("total_page", "1");
                    pageInfo.optString("page_size", "10");
                }

                //  list
                JSONArray list = data.getJSONArray("list");
                // Rows are appended to the existing items rather than replacing them, so page 2
                // lands below page 1. Missing fields become empty strings.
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

                        owner.items.add(memberInfo);
                    }
                    // setupList runs only when rows arrived; it attaches or notifies the adapter
                    // and installs the scroll listeners.
                    owner.setupList();
                }
                // paging.page follows the page the server reports, and the scroll listener adds
                // one to that number for the next request.
                owner.paging.page = Integer.parseInt(owner.paging.nowPage);

                // The empty panel shows only when page 1 came back with no rows. An empty later
                // page keeps the existing list visible.
                if (owner.paging.page == 1 && list.length() == 0) {
                    owner.list.setVisibility(View.GONE);
                    owner.emptyText.setVisibility(View.VISIBLE);
                } else {
                    owner.list.setVisibility(View.VISIBLE);
                    owner.emptyText.setVisibility(View.GONE);
                }
                // not lock
                owner.paging.loading = false;
            } else {
                // A reply without "result" unlocks paging and steps back to the last loaded page,
                // like the other error paths.
                owner.paging.loading = false;
                owner.paging.page = Integer.parseInt(owner.paging.nowPage);
                Toast.makeText(owner.context, "ERR Not result", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (Exception e) {
            // Any parsing or lookup exception ends up here, including a missing "list" or a null
            // data.
            e.printStackTrace();
            owner.loadingDialog.dismiss();
            owner.paging.loading = false;
            // Back on the last page loaded, when the page number kept is a number.
            if (owner.paging.nowPage.matches("[0-9]+")) owner.paging.page = Integer.parseInt(owner.paging.nowPage);
            Toast.makeText(owner.context, "통신이 불안정 합니다. 잠시후 시도해주세요.", Toast.LENGTH_SHORT).show();
        }
        // Reached after a normal finish or the catch block; the return paths inside try skip it.
        owner.loadingDialog.dismiss();
    }
}
