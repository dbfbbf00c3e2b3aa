package app.listener;

import android.view.View;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.BlogTab;
import com.zaldeto.MoonlitNight.MyApplication;

import model.AdImage;
import model.BoardDetail;
import model.CommentItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses one board list page into listHost.blogs, then updates the list, the empty view and
 * paging. It touches views, so it runs on the UI thread.
 */
public final class BoardListLoader implements Runnable
{
    public final BlogTab listHost;
    public final String json;

    public BoardListLoader(BlogTab listHost, String json) { this.listHost = listHost; this.json = json; }

    @Override
    public final void run() {
        try {
            // Dismissed first, so the early returns below leave no loading dialog showing.
            this.listHost.loadingDialog.dismiss();
            final JSONObject jsonObject = new JSONObject(this.json);
            if (!jsonObject.has("result")) {
                Toast.makeText(this.listHost.context, "ERR Not result", Toast.LENGTH_SHORT).show();
                return;
            }
            final String result = jsonObject.getString("result");
            if (!result.equals("OK")) {
                // handleAuthError gets the first chance at a non-OK result; when it returns true,
                // no toast is shown.
                if (this.listHost.app.handleAuthError(this.listHost.context, result, jsonObject.optString("err_msg", "\ud1b5\uc2e0\uc774 \ubd88\uc548\uc815 \ud569\ub2c8\ub2e4. \uc7a0\uc2dc\ud6c4 \uc2dc\ub3c4\ud574\uc8fc\uc138\uc694."))) {
                    return;
                }
                Toast.makeText(this.listHost.context, jsonObject.optString("err_msg", "\ud1b5\uc2e0\uc774 \ubd88\uc548\uc815 \ud569\ub2c8\ub2e4. \uc7a0\uc2dc\ud6c4 \uc2dc\ub3c4\ud574\uc8fc\uc138\uc694."), Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject data = null;
            if (jsonObject.has("data")) {
                // A missing "is_enc" counts as "Y".
                if (jsonObject.optString("is_enc", "Y").equals("Y")) {
                    data = MyApplication.decryptToJson(jsonObject.optString("data", ""));
                } else {
                    data = jsonObject.getJSONObject("data");
                }
            }
            // Mode 0 parses the list; modes 1 and 3 reset it
            final int j = util.Ordinals.ordinal(this.listHost.mode);
            if (j != 0) {
                if (j != 1) {
                    if (j != 3) {
                        // Any other value ends here without touching the list.
                        return;
                    }
                    // Value 3 shows a toast and then resets, as value 1 does without a toast.
                    Toast.makeText(this.listHost.context, "\ucc28\ub2e8 \ub418\uc5c8\uc2b5\ub2c8\ub2e4. \uc0c8\ub85c\uace0\uce68 \uc774\ud6c4 \ubaa8\ub4e0 \uc11c\ube44\uc2a4\uc5d0\uc11c \ud574\ub2f9 \uc720\uc800\ub294 \uc81c\uc678\ub429\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
                    this.listHost.reset();
                    return;
                }
                else {
                    this.listHost.reset();
                    return;
                }
            }
            else {
                final JSONArray jsonArray;
                // page_info is optional; without it, paging keeps its previous nowPage and
                // totalPage.
                if (data.has("page_info")) {
                    final JSONObject jsonObject2 = data.getJSONObject("page_info");
                    jsonObject2.optString("total_cnt", "");
                    this.listHost.paging.nowPage = jsonObject2.optString("now_page", "1");
                    this.listHost.paging.totalPage = jsonObject2.optString("total_page", "1");
                    jsonObject2.optString("page_size", "10");
                }
                // "list" is required; if it is absent, getJSONArray throws and the outer catch
                // only dismisses the dialog.
                final JSONArray jsonArray2 = jsonArray = data.getJSONArray("list");
                if (jsonArray2.length() > 0) {
                    for (int i = 0; i < jsonArray2.length(); ++i) {
                        final JSONObject jsonObject3 = jsonArray2.getJSONObject(i);
                        final BoardDetail obj = new BoardDetail();
                        obj.uid = jsonObject3.optString("bl_uid", "");
                        obj.regDate = jsonObject3.optString("reg_date", "");
                        obj.regTime = jsonObject3.optString("reg_time", "");
                        obj.writerUid = jsonObject3.optString("reg_mem_uid", "");
                        obj.category = jsonObject3.optString("bl_category", "");
                        obj.title = jsonObject3.optString("bl_title", "");
                        obj.contents = jsonObject3.optString("bl_contents", "");
                        obj.likeCount = jsonObject3.optString("bl_like", "");
                        obj.commentCount = jsonObject3.optString("bl_comment", "");
                        obj.memIsClient = jsonObject3.optString("mem_is_client", "N");
                        obj.nick = jsonObject3.optString("mem_nickname", "");
                        obj.sex = jsonObject3.optString("mem_sex", "");
                        obj.showAge = jsonObject3.optString("show_age", "");
                        obj.age = jsonObject3.optString("mem_age", "");
                        jsonObject3.optString("last_login_date", "");
                        obj.profileImage = jsonObject3.optString("mem_profile", "");
                        jsonObject3.optString("distance", "");
                        obj.auth = jsonObject3.optString("auth", "");
                        obj.liked = jsonObject3.optString("use_like", "");
                        // "image_info" and "comment" are required per item. A missing one throws,
                        // and items already added stay in blogs.
                        final JSONArray jsonArray3 = jsonObject3.getJSONArray("image_info");
                        if (jsonArray3.length() > 0) {
                            for (int j2 = 0; j2 < jsonArray3.length(); ++j2) {
                                final JSONObject jsonObject4 = jsonArray3.getJSONObject(j2);
                                final AdImage adImage = new AdImage();
                                adImage.url = jsonObject4.optString("url", "");
                                obj.images.add(adImage);
                            }
                        }
                        final JSONArray jsonArray4 = jsonObject3.getJSONArray("comment");
                        if (jsonArray4.length() > 0) {
                            for (int i2 = 0; i2 < jsonArray4.length(); ++i2) {
                                final JSONObject jsonObject5 = jsonArray4.getJSONObject(i2);
                                final CommentItem obj2 = new CommentItem();
                                obj2.commentUid = jsonObject5.optString("blc_uid", "");
                                obj2.nickname = jsonObject5.optString("nickname", "");
                                obj2.contents = jsonObject5.optString("contents", "");
                                obj.replies.add(obj2);
                            }
                        }
                        // Items are appended and never cleared here, so successive pages
                        // accumulate.
                        this.listHost.blogs.add(obj);
                    }
                    // setupList runs only when this page brought items.
                    this.listHost.setupList();
                }
                // nowPage must be numeric, e.g. "2" gives pageNumber 2. A non-numeric value throws
                // into the outer catch and skips the visibility update.
                this.listHost.paging.currentPage = Integer.parseInt(this.listHost.paging.nowPage);
                final int g = this.listHost.paging.currentPage;
                final View emptyText = this.listHost.emptyText;
                final View listView = this.listHost.listView;
                try {
                    // The empty text shows only for an empty first page. An empty later page keeps
                    // the list visible with earlier items.
                    if (g == 1 && jsonArray.length() == 0) {
                        listView.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.GONE);
                    }
                    // isLoading is cleared only on this path; early returns and exceptions leave
                    // it as it was.
                    this.listHost.paging.loading = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    this.listHost.loadingDialog.dismiss();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            this.listHost.loadingDialog.dismiss();
        }
    }

}
