/*
 * Handles an AdnList response on the UI thread. It checks the result/err_msg envelope, sends auth
 * errors to handleAuthError first, and decrypts the optional data object when is_enc is "Y" or
 * absent. The screen's requestType, mapped by Ordinals.ordinal, then selects the work: case 0
 * appends a page of MemberInfo rows and updates paging and the empty panel; case 1 saves new
 * tokens and member info and restarts MainActivity in a fresh task.
 */
package app.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.AdnList;
import com.zaldeto.MoonlitNight.MainActivity;
import com.zaldeto.MoonlitNight.MyApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import model.MemberInfo;
import util.Ordinals;

public final class MemberListResult implements Runnable
{
    public final AdnList list;
    public final String json;

    public MemberListResult(final AdnList list, final String json)
    {
        this.list = list;
        this.json = json;
    }
    public final void run()
    {
        final AdnList adnList = list;
        try
        {
            // The dialog is dismissed before parsing, so the early returns also close it; the
            // catch block dismisses it again if anything throws.
            adnList.loadingDialog.dismiss();
            final JSONObject jsonResp = new JSONObject(json);

            if(!jsonResp.has("result"))
            {
                adnList.app.getClass();
                Toast.makeText(AdnList.instance, "ERR Not result", Toast.LENGTH_SHORT).show();
                return;
            }

            String result = jsonResp.getString("result");
            if(!result.equals("OK"))
            {
                String errMsg = jsonResp.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요.");
                final Activity host = AdnList.instance;
                // When handleAuthError returns true the method stops with no toast. Otherwise
                // err_msg, or the default text, is shown.
                if (adnList.app.handleAuthError(host, result, errMsg)) return;

                adnList.app.getClass();
                Toast.makeText(AdnList.instance, jsonResp.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요."), Toast.LENGTH_SHORT).show();
                return;
            }

            JSONObject data = null;
            if (jsonResp.has("data"))
            {
                String isEnc = jsonResp.optString("is_enc", "Y");
                if (isEnc.equals("Y"))
                {
                    adnList.app.getClass();
                    String encrypted = jsonResp.optString("data", "");
                    data = MyApplication.decryptToJson(encrypted);
                }
                else
                {
                    data = jsonResp.getJSONObject("data");
                }
            }

            // Only ordinals 0 and 1 are handled; any other value does nothing beyond the dialog
            // already being closed.
            final int mode = Ordinals.ordinal(adnList.requestType);

            switch(mode)
            {
                case 0:
                    if (data.has("page_info"))
                    {
                        JSONObject pageInfo = data.getJSONObject("page_info");

                        adnList.pageState.getClass(); pageInfo.optString("total_cnt", "");
                        adnList.pageState.nowPage = pageInfo.optString("now_page", "1");
                        adnList.pageState.totalPage = pageInfo.optString("total_page", "1");
                        adnList.pageState.getClass(); pageInfo.optString("page_size", "20");
                    }

                    // The "list" array is required: if it is missing, getJSONArray throws and the
                    // catch block handles it.
                    JSONArray rows = data.getJSONArray("list");

                    // Rows are appended to the existing items, so earlier pages stay. The
                    // RecyclerView is set up again only when this page brought rows.
                    if (rows.length() > 0) {
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject row = rows.getJSONObject(i);
                            final MemberInfo member = new MemberInfo();
                            member.memUid = row.optString("mem_uid", "");
                            member.memId = row.optString("mem_id", "");
                            member.memIsClient = row.optString("mem_is_client", "");
                            member.memName = row.optString("mem_name", "");
                            member.memNickname = row.optString("mem_nickname", "");
                            member.memSex = row.optString("mem_sex", "");
                            member.memAge = row.optString("mem_age", "");
                            member.memUserLocation = row.optString("user_location", "");
                            member.advTitle = row.optString("adv_title", "");
                            member.readCount = row.optString("read_cnt", "");

                            adnList.items.add(member);
                        }
                        adnList.setupRecyclerView();
                    }

                    // currentPage is parsed from nowPage, for example "3" gives 3. A non-numeric
                    // value throws into the catch block.
                    adnList.pageState.currentPage = Integer.parseInt(adnList.pageState.nowPage);

                    // The empty panel appears only for an empty first page; an empty later page
                    // keeps the existing rows visible.
                    if(adnList.pageState.currentPage == 1 && rows.length() == 0)
                    {
                        adnList.recyclerView.setVisibility(View.GONE);
                        adnList.listNotPanel.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        adnList.recyclerView.setVisibility(View.VISIBLE);
                        adnList.listNotPanel.setVisibility(View.GONE);
                    }

                    // loading is cleared only on this successful list path; the error returns and
                    // the catch block leave it unchanged.
                    adnList.pageState.loading = false;
                    break;

                case 1:

                    // Token slot 1 gets the access token and slot 2 the refresh token, each ""
                    // when the key is missing.
                    adnList.app.saveToken(1, data.optString("access_token", ""));
                    adnList.app.saveToken(2, data.optString("refresh_token", ""));
                    MyApplication.saveMemberInfo(data);

                    // The running MainActivity is finished and a new one is started with
                    // NEW_TASK|CLEAR_TASK, which replaces the back stack; after that this screen
                    // finishes too.
                    MainActivity.instance.finish();

                    final Intent intent = new Intent(AdnList.instance, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    adnList.startActivity(intent);

                    Toast.makeText(AdnList.instance, "변경 되었습니다.", Toast.LENGTH_SHORT).show();
                    adnList.finish();
                    break;
            }

        }
        catch(Exception e)
        {
            e.printStackTrace();
            adnList.loadingDialog.dismiss();
        }
    }
}
