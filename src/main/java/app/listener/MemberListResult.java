package app.listener;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import util.Ordinals;

/**
 * Runs on the UI thread with the raw member-list response and applies it to the AdnList screen.
 * Every path dismisses the loading dialog.
 */
public final class MemberListResult implements Runnable
{
    public final com.zaldeto.MoonlitNight.AdnList list;
    public final String json;

    public MemberListResult(final com.zaldeto.MoonlitNight.AdnList list, final String json)
    {
        this.list = list;
        this.json = json;
    }
    public final void run()
    {
        final com.zaldeto.MoonlitNight.AdnList t = list;
        try
        {
            // Dismissed before parsing so that the early returns and the catch block all leave the
            // dialog closed.
            t.loadingDialog.dismiss();
            final JSONObject jsonResp = new JSONObject(json);

            if(!jsonResp.has("result"))
            {
                t.app.getClass();
                Toast.makeText(com.zaldeto.MoonlitNight.AdnList.instance, "ERR Not result", Toast.LENGTH_SHORT).show();
                return;
            }

            String resultyn = jsonResp.getString("result");
            if(!resultyn.equals("OK"))
            {
                String errMsg = jsonResp.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요.");
                final android.app.Activity host = com.zaldeto.MoonlitNight.AdnList.instance;
                // When handleAuthError returns true it has handled the failure, so no toast is
                // shown.
                if (t.app.handleAuthError(host, resultyn, errMsg)) return;

                t.app.getClass();
                Toast.makeText(com.zaldeto.MoonlitNight.AdnList.instance, jsonResp.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요."), Toast.LENGTH_SHORT).show();
                return;
            }

            JSONObject jdata = null;
            if (jsonResp.has("data"))
            {
                // A missing is_enc flag counts as "Y", so the data is decrypted unless the server
                // sends something else.
                String isEnc = jsonResp.optString("is_enc", "Y");
                if (isEnc.equals("Y"))
                {
                    t.app.getClass();
                    String _result = jsonResp.optString("data", "");
                    jdata = com.zaldeto.MoonlitNight.MyApplication.decryptToJson(_result);
                }
                else
                {
                    jdata = jsonResp.getJSONObject("data");
                }
            }

            // The ordinal of page picks the handling: 0 fills the list and 1 stores new tokens.
            // Any other value does nothing.
            final int wrbyte = Ordinals.ordinal(t.requestType);

            switch(wrbyte)
            {
                case 0:
                    // page_info is optional. Without it, nowPage keeps its previous value.
                    if (jdata.has("page_info"))
                    {
                        JSONObject pi = jdata.getJSONObject("page_info");

                        t.pageState.getClass(); pi.optString("total_cnt", "");
                        t.pageState.nowPage = pi.optString("now_page", "1");
                        t.pageState.totalPage = pi.optString("total_page", "1");
                        t.pageState.getClass(); pi.optString("page_size", "20");
                    }

                    JSONArray ja = jdata.getJSONArray("list");

                    // Rows are appended, not replaced, so successive pages add up in items. The
                    // adapter is rebuilt only when rows arrived.
                    if (ja.length() > 0) {
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject value = ja.getJSONObject(i);
                            final model.MemberInfo mi = new model.MemberInfo();
                            mi.memUid = value.optString("mem_uid", "");
                            mi.memId = value.optString("mem_id", "");
                            mi.memIsClient = value.optString("mem_is_client", "");
                            mi.memName = value.optString("mem_name", "");
                            mi.memNickname = value.optString("mem_nickname", "");
                            mi.memSex = value.optString("mem_sex", "");
                            mi.memAge = value.optString("mem_age", "");
                            mi.memUserLocation = value.optString("user_location", "");
                            mi.advTitle = value.optString("adv_title", "");
                            mi.readCount = value.optString("read_cnt", "");

                            t.items.add(mi);
                        }
                        t.setupRecyclerView();
                    }

                    // nowPage must be numeric. Otherwise parseInt throws into the catch, and
                    // isLoading stays true.
                    t.pageState.currentPage = Integer.parseInt(t.pageState.nowPage);

                    // The empty panel shows only when page 1 is empty. An empty later page keeps
                    // the existing rows visible.
                    if(t.pageState.currentPage == 1 && ja.length() == 0)
                    {
                        t.recyclerView.setVisibility(View.GONE);
                        t.listNotPanel.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        t.recyclerView.setVisibility(View.VISIBLE);
                        t.listNotPanel.setVisibility(View.GONE);
                    }

                    // Cleared only here, after a successful page, so the next fetch can start.
                    t.pageState.loading = false;
                    break;

                case 1:

                    // Slot 1 takes the access token and slot 2 the refresh token. A missing key
                    // saves "".
                    t.app.saveToken(1, jdata.optString("access_token", ""));
                    t.app.saveToken(2, jdata.optString("refresh_token", ""));
                    com.zaldeto.MoonlitNight.MyApplication.saveMemberInfo(jdata);

                    // The old MainActivity is finished, and a new one starts with CLEAR_TASK so
                    // the back stack begins fresh.
                    com.zaldeto.MoonlitNight.MainActivity.instance.finish();

                    final Intent intent = new Intent(com.zaldeto.MoonlitNight.AdnList.instance, com.zaldeto.MoonlitNight.MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    t.startActivity(intent);

                    Toast.makeText(com.zaldeto.MoonlitNight.AdnList.instance, "변경 되었습니다.", Toast.LENGTH_SHORT).show();
                    t.finish();
                    break;
            }

        }
        catch(Exception e)
        {
            e.printStackTrace();
            t.loadingDialog.dismiss();
        }
    }
}
