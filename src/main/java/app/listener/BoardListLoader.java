/*
 * Runs on the UI thread with a raw response body for a blog tab. It dismisses the tab's loading
 * dialog, parses the body as JSON, and stops with a toast when the result field is missing or is
 * not OK; a non-OK code first goes to the application's auth-error handler. On success it reads
 * the data object, which MyApplication decrypts unless is_enc says otherwise, and then acts by the
 * tab's mode. A list load fills the tab's paging fields, appends one BoardDetail per row,
 * refreshes the list, switches between the list and the empty text, and clears paging.loading so
 * later pages can be requested.
 */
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

import util.Ordinals;

/**
 * ApiCallbackHandler.onResponse builds this with the body already read off the network thread and
 * posts it to the UI thread, because it touches views and dialogs.
 */
public final class BoardListLoader implements Runnable
{
    public final BlogTab listHost;
    /**
     * The raw response body is parsed only inside run, so malformed JSON ends in the outer catch
     * rather than in the constructor.
     */
    public final String json;

    public BoardListLoader(BlogTab listHost, String json) { this.listHost = listHost; this.json = json; }

    @Override
    public final void run() {
        try {
            // Dismissed first so that the dialog closes on every path, including the early returns
            // below.
            this.listHost.loadingDialog.dismiss();
            final JSONObject response = new JSONObject(this.json);
            if (!response.has("result")) {
                Toast.makeText(this.listHost.context, "ERR Not result", Toast.LENGTH_SHORT).show();
                return;
            }
            final String result = response.getString("result");
            if (!result.equals("OK")) {
                // A true return means handleAuthError dealt with the code, so no second toast is
                // shown; otherwise the server's err_msg, or a fixed fallback text, is toasted.
                if (this.listHost.app.handleAuthError(this.listHost.context, result, response.optString("err_msg", "\ud1b5\uc2e0\uc774 \ubd88\uc548\uc815 \ud569\ub2c8\ub2e4. \uc7a0\uc2dc\ud6c4 \uc2dc\ub3c4\ud574\uc8fc\uc138\uc694."))) {
                    return;
                }
                Toast.makeText(this.listHost.context, response.optString("err_msg", "\ud1b5\uc2e0\uc774 \ubd88\uc548\uc815 \ud569\ub2c8\ub2e4. \uc7a0\uc2dc\ud6c4 \uc2dc\ub3c4\ud574\uc8fc\uc138\uc694."), Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject data = null;
            if (response.has("data")) {
                // is_enc defaults to Y, so a response that omits the flag is treated as encrypted.
                // If data is absent, data stays null, and the mode 0 branch throws on data.has,
                // which ends in the outer catch.
                if (response.optString("is_enc", "Y").equals("Y")) {
                    data = MyApplication.decryptToJson(response.optString("data", ""));
                } else {
                    data = response.getJSONObject("data");
                }
            }
            // Mode 0 parses the list; modes 1 and 3 reset it
            final int mode = Ordinals.ordinal(this.listHost.mode);
            if (mode != 0) {
                if (mode != 1) {
                    if (mode != 3) {
                        // Any other mode does nothing further and leaves the list as it was.
                        return;
                    }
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
                final JSONArray list;
                // page_info is optional; without it, nowPage and totalPage keep their previous
                // values, and the currentPage step below reads those.
                if (data.has("page_info")) {
                    final JSONObject pageInfo = data.getJSONObject("page_info");
                    pageInfo.optString("total_cnt", "");
                    // Stored as strings with a default of 1; nowPage must hold an integer, since
                    // it is parsed for currentPage below and a non-numeric value throws into the
                    // catch.
                    this.listHost.paging.nowPage = pageInfo.optString("now_page", "1");
                    this.listHost.paging.totalPage = pageInfo.optString("total_page", "1");
                    pageInfo.optString("page_size", "10");
                }
                // getJSONArray throws when list is missing, so a success response in mode 0 must
                // carry a list array even when it is empty.
                final JSONArray rows = list = data.getJSONArray("list");
                if (rows.length() > 0) {
                    // Each row is added to the tab's blogs collection, which is not cleared here,
                    // so rows from successive pages accumulate across calls.
                    for (int i = 0; i < rows.length(); ++i) {
                        final JSONObject row = rows.getJSONObject(i);
                        final BoardDetail blog = new BoardDetail();
                        blog.uid = row.optString("bl_uid", "");
                        blog.regDate = row.optString("reg_date", "");
                        blog.regTime = row.optString("reg_time", "");
                        blog.writerUid = row.optString("reg_mem_uid", "");
                        blog.category = row.optString("bl_category", "");
                        blog.title = row.optString("bl_title", "");
                        blog.contents = row.optString("bl_contents", "");
                        blog.likeCount = row.optString("bl_like", "");
                        blog.commentCount = row.optString("bl_comment", "");
                        blog.memIsClient = row.optString("mem_is_client", "N");
                        blog.nick = row.optString("mem_nickname", "");
                        blog.sex = row.optString("mem_sex", "");
                        blog.showAge = row.optString("show_age", "");
                        blog.age = row.optString("mem_age", "");
                        row.optString("last_login_date", "");
                        blog.profileImage = row.optString("mem_profile", "");
                        row.optString("distance", "");
                        blog.auth = row.optString("auth", "");
                        blog.liked = row.optString("use_like", "");
                        // image_info and comment are required arrays on each row. A row missing
                        // either throws and aborts the batch, after earlier rows of this page have
                        // already been added.
                        final JSONArray images = row.getJSONArray("image_info");
                        if (images.length() > 0) {
                            for (int j = 0; j < images.length(); ++j) {
                                final JSONObject image = images.getJSONObject(j);
                                final AdImage adImage = new AdImage();
                                adImage.url = image.optString("url", "");
                                blog.images.add(adImage);
                            }
                        }
                        final JSONArray comments = row.getJSONArray("comment");
                        if (comments.length() > 0) {
                            for (int k = 0; k < comments.length(); ++k) {
                                final JSONObject comment = comments.getJSONObject(k);
                                final CommentItem reply = new CommentItem();
                                reply.commentUid = comment.optString("blc_uid", "");
                                reply.nickname = comment.optString("nickname", "");
                                reply.contents = comment.optString("contents", "");
                                blog.replies.add(reply);
                            }
                        }
                        this.listHost.blogs.add(blog);
                    }
                    // setupList runs only when the page had rows, so an empty page leaves the list
                    // as it was.
                    this.listHost.setupList();
                }
                // Example: now_page "2" gives currentPage 2, so an empty list on page 2 still
                // keeps the list visible; only page 1 with zero rows shows the empty text.
                this.listHost.paging.currentPage = Integer.parseInt(this.listHost.paging.nowPage);
                final int currentPage = this.listHost.paging.currentPage;
                final View emptyText = this.listHost.emptyText;
                final View listView = this.listHost.listView;
                try {
                    if (currentPage == 1 && list.length() == 0) {
                        listView.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.GONE);
                    }
                    // Cleared only after the views are updated; if the visibility step throws,
                    // loading stays set and only the dialog is dismissed.
                    this.listHost.paging.loading = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    this.listHost.loadingDialog.dismiss();
                }
            }
        } catch (Exception e) {
            // Any JSON or parse error ends here: the stack trace is printed and the dialog is
            // dismissed again, with no toast.
            e.printStackTrace();
            this.listHost.loadingDialog.dismiss();
        }
    }

}
