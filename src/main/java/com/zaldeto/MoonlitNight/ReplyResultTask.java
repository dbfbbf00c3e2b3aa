/*
 * Runs one server reply on the reply list screen. After the progress dialog is dismissed and the
 * result is checked, data is unpacked. The code then appends a page of replies, finishes a post or
 * edit, removes a deleted reply and lowers the blog tab's comment count, or confirms a block and
 * reloads. commentUid, writeMode, requestType and targetMemberUid on ReplyList are shared with
 * ReplyMenuListener, which sets them before calling sendRequest. List changes go through the
 * passed screen, while toasts use the static ReplyList.instance.
 */
package com.zaldeto.MoonlitNight;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import model.CommentItem;

import org.json.JSONArray;
import org.json.JSONObject;

import util.Ordinals;

/**
 * Applies one server response to the ReplyList screen. The branch comes from
 * Ordinals.ordinal(instance.requestType), so requestType must already match the request that produced this json.
 */
public final class ReplyResultTask implements Runnable {

    private final ReplyList replyList;
    private final String json;

    public ReplyResultTask(ReplyList replyList, String json) {
        this.replyList = replyList;
        this.json = json;
    }

    @Override
    public final void run() {
        ReplyList instance = this.replyList;
        try {
            // Dismissed before parsing, so the dialog closes whatever the outcome.
            instance.progressDialog.dismiss();

            JSONObject response = new JSONObject(json);
            if (!response.has("result")) {
                ReplyList activity = ReplyList.instance;
                Toast.makeText(activity, "ERR Not result", Toast.LENGTH_SHORT).show();
            } else {
                String resultText = response.getString("result");
                if (!resultText.equals("OK")) {
                    MyApplication app = instance.app;
                    // handleAuthError gets the first chance at a non-OK result. err_msg, or the
                    // default unstable-connection text, is toasted only when it returns false.
                    if (!app.handleAuthError(ReplyList.instance, resultText, response.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요.")))
                    {
                        ReplyList activity = ReplyList.instance;
                        String errMsg = response.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요.");
                        Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    JSONObject data = null;
                    if (response.has("data")) {
                        // A missing is_enc defaults to "Y", so data is decrypted unless another
                        // value is sent.
                        String isEnc = response.optString("is_enc", "Y");
                        if (isEnc.equals("Y")) {
                            String encrypted = response.optString("data", "");
                            JSONObject decrypted = MyApplication.decryptToJson(encrypted);
                            data = decrypted;
                        }
                        else {
                            data = response.getJSONObject("data");
                        }

                    }
                    int b = Ordinals.ordinal(instance.requestType);
                    if (b == 0) {
                        // Branch 0: blc_uid becomes commentUid, blc_contents becomes contents, and
                        // a missing mem_is_client defaults to "N". setupRecyclerView is called
                        // only when at least one row arrived.
                        JSONArray rows = data.getJSONArray("list");
                        if (rows.length() > 0) {

                            for (int i = 0; i < rows.length(); i++) {
                                JSONObject item = rows.getJSONObject(i);
                                CommentItem replyItem = new CommentItem();
                                replyItem.memUid = item.optString("mem_uid", "");
                                item.optString("show_name", "");
                                item.optString("mem_name", "");
                                replyItem.nickname = item.optString("mem_nickname", "");
                                replyItem.age = item.optString("mem_age", "");
                                replyItem.showAge = item.optString("show_age", "");
                                replyItem.sex = item.optString("mem_sex", "");
                                replyItem.profileImageUrl = item.optString("mem_profile", "");
                                replyItem.commentUid = item.optString("blc_uid", "");
                                replyItem.regDate = item.optString("reg_date", "");
                                replyItem.regTime = item.optString("reg_time", "");
                                replyItem.contents = item.optString("blc_contents", "");
                                item.optString("distance", "");
                                replyItem.auth = item.optString("auth", "");
                                replyItem.isClient = item.optString("mem_is_client", "N");
                                instance.items.add(replyItem);
                            }
                            instance.setupRecyclerView();

                        }
                        // Visibility depends on this response's list alone, not on items.
                        if (rows.length() == 0) {
                            instance.emptyText.setVisibility(View.VISIBLE);
                        } else {
                            instance.emptyText.setVisibility(View.GONE);
                        }
                        // Scrolls to the last reply. It is skipped on an empty adapter, where
                        // getItemCount() - 1 would be -1.
                        if (instance.adapter.getItemCount() > 0) {
                            instance.recyclerView.scrollToPosition(instance.adapter.getItemCount() - 1);
                        }
                    } else if (b == 1) {
                        // "ins" means a new reply was posted. The matching blogTab room's
                        // replyCount goes up by one, e.g. "4" becomes "5", and then the list
                        // reloads.
                        // The toast is chosen here, before the edit path resets writeMode.
                        String doneMessage = instance.writeMode.equals("ins") ? "등록되었습니다" : "수정되었습니다.";
                        if (instance.writeMode.equals("ins")) {
                            if (MainActivity.instance.blogTab != null) {
                                for (int i = 0; i < MainActivity.instance.blogTab.blogs.size(); i++) {
                                    if (instance.blogUid.equals(MainActivity.instance.blogTab.blogs.get(i).uid)) {
                                        try {
                                            // A commentCount that does not parse, such as "", is
                                            // caught and printed. The count stays unchanged, and
                                            // the loop still stops at this first match.
                                            int parseInt = Integer.parseInt(MainActivity.instance.blogTab.blogs.get(i).commentCount);
                                            int reply_cnt = parseInt + 1;
                                            MainActivity.instance.blogTab.blogs.get(i).commentCount = String.valueOf(reply_cnt);
                                            MainActivity.instance.blogTab.adapter.notifyDataSetChanged();

                                        } catch (Exception e) {
                                            e.printStackTrace();

                                        }
                                        break;
                                    }
                                }
                            }
                            // After a post, the whole list reloads from the server instead of
                            // adding the reply locally.
                            instance.reload();
                        } else {
                            // Edit path: the reply whose commentUid matches takes the text still
                            // in replyContent. This must happen before replyContent is cleared
                            // below, or the edited text would be lost. Edit state then returns to
                            // insert mode with the "게시" label.
                            for (int i = 0; i < instance.items.size(); i++) {
                                if (instance.commentUid.equals(instance.items.get(i).commentUid)) {
                                    instance.items.get(i).contents = instance.replyContent.getText().toString();
                                    instance.adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                            instance.writeMode = "ins";
                            instance.commentUid = "";
                            instance.cancelButton.setVisibility(View.GONE);
                            instance.submitText.setText("게시");
                        }
                        instance.replyContent.setText("");

                        // The keyboard is hidden only when some view has focus, because there is
                        // no window token otherwise.
                        InputMethodManager inputMethodManager = (InputMethodManager) instance.getSystemService(Context.INPUT_METHOD_SERVICE);
                        View currentFocus = instance.getCurrentFocus();
                        if (currentFocus != null) {
                            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                        }
                        ReplyList activity = ReplyList.instance;
                        Toast.makeText(activity, doneMessage, Toast.LENGTH_SHORT).show();
                        if (instance.adapter.getItemCount() > 0) {
                            instance.recyclerView.scrollToPosition(instance.adapter.getItemCount() - 1);
                        }

                    } else if (b == 2) {
                        // Branch 2 removes the first reply matching commentUid and then clears
                        // commentUid. The blog tab's count drops by one, for example from "5" to
                        // "4". A non-numeric count is left unchanged.
                        for (int i = 0; i < instance.items.size(); i++) {
                            if (instance.commentUid.equals(instance.items.get(i).commentUid)) {
                                instance.items.remove(instance.items.get(i));
                                instance.adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        instance.commentUid = "";
                        if (MainActivity.instance.blogTab != null) {
                            for (int i = 0; i < MainActivity.instance.blogTab.blogs.size(); i++) {
                                if (instance.blogUid.equals(MainActivity.instance.blogTab.blogs.get(i).uid)) {
                                    try {
                                        int parseInt = Integer.parseInt(MainActivity.instance.blogTab.blogs.get(i).commentCount);
                                        int reply_cnt = parseInt - 1;
                                        MainActivity.instance.blogTab.blogs.get(i).commentCount = String.valueOf(reply_cnt);
                                        MainActivity.instance.blogTab.adapter.notifyDataSetChanged();

                                    } catch (Exception e) {
                                        e.printStackTrace();

                                    }
                                    break;
                                }
                            }
                        }
                        ReplyList activity = ReplyList.instance;
                        Toast.makeText(activity, "삭제 되었습니다.", Toast.LENGTH_SHORT).show();
                    } else if (b == 3) {
                        ReplyList activity = ReplyList.instance;
                        // Branch 3 shows the block notice, then reloads so the list is fetched
                        // again.
                        Toast.makeText(activity, "차단 되었습니다. 새로고침 이후 모든 서비스에서 해당 유저는 제외됩니다.", Toast.LENGTH_SHORT).show();
                        instance.reload();
                    }
                }
            }
        } catch (Exception e) {
            // A JSON error or any other exception in the branches is printed here, and the dialog
            // is dismissed again.
            e.printStackTrace();
            instance.progressDialog.dismiss();
        }
    }
}
