/*
 * Builds the popup menu for one reply in the reply list and carries out the chosen action. The
 * author's own replies (auth "Y") offer edit and delete. Other replies offer block and report,
 * plus a message option when the viewer's client flag differs from the writer's. Cancel is always
 * last. Delete and block go through a confirm dialog that sets fields on the ReplyList screen
 * before calling sendRequest. Edit only prepares the input box, and report and message open other
 * screens.
 */
package com.zaldeto.MoonlitNight;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.view.menu.FormHelpers;

import java.util.LinkedHashMap;

import model.CommentItem;

public final class ReplyMenuListener implements View.OnClickListener {

    /**
     * Adapter whose replyList field is the screen that edit, delete and block write their state
     * into.
     */
    private final ReplyList.ReplyAdapter holder;
    private final CommentItem item;

    public ReplyMenuListener(ReplyList.ReplyAdapter holder, CommentItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // Labels are the keys and the codes "1" to "6" are the values. Insertion order matters:
        // the dialog lists the keys in put order, and the click position is mapped back by its
        // position in keySet.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        if (this.item.auth.equals("Y")) {
            linkedHashMap.put("수정하기", "1");
            linkedHashMap.put("삭제하기", "2");
        } else {
            linkedHashMap.put("차단하기", "3");
            linkedHashMap.put("신고하기", "4");

            String isClient = MyApplication.memberInfo.memIsClient;
            // The message option appears only when the flags differ. For example, a "Y" viewer on
            // an "N" writer's reply sees it, but an "N" viewer on an "N" writer's reply does not.
            if (!isClient.equals(this.item.isClient)) {

                linkedHashMap.put("쪽지하기", "5");
            }
        }
        // Added after the other options, so cancel is always the last row.
        linkedHashMap.put("취소", "6");
        AlertDialog.Builder builder = new AlertDialog.Builder(ReplyList.instance, R.style.AlertDialogCustom);
        builder.setTitle("메뉴 선택")
                .setCancelable(true)
                .setItems((CharSequence[]) linkedHashMap.keySet().toArray(new String[linkedHashMap.size()]),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public final void onClick(DialogInterface dialogInterface, int i) {
                                // i is the row position in the list shown, so
                                // keySet().toArray()[i] gives back the label and its value is the
                                // action code. For example, on another member's reply with the
                                // message option hidden, row 2 is cancel with code "6".
                                String menuType = (String) linkedHashMap.get(linkedHashMap.keySet().toArray()[i]);
                                // Map the chosen menu code to its action
                                int index;
                                switch (menuType) {
                                    case "1":
                                        index = 0;
                                        break;
                                    case "2":
                                        index = 1;
                                        break;
                                    case "3":
                                        index = 2;
                                        break;
                                    case "4":
                                        index = 3;
                                        break;
                                    case "5":
                                        index = 4;
                                        break;
                                    case "6":
                                        index = 5;
                                        break;
                                    // An unknown code becomes -1 and falls to the default case
                                    // below, which does nothing.
                                    default:
                                        index = -1;
                                        break;
                                }
                                switch (index) {
                                    case 0:
                                        ReplyList replyList = ReplyMenuListener.this.holder.replyList;
                                        // Enters edit mode. commentUid and writeMode "mod" mark the
                                        // target, and the current text is prefilled.
                                        // ReplyResultTask resets these after a successful edit.
                                        replyList.commentUid = ReplyMenuListener.this.item.commentUid;
                                        replyList.writeMode = "mod";
                                        replyList.cancelButton.setVisibility(View.VISIBLE);
                                        ReplyMenuListener.this.holder.replyList.submitText.setText("수정");
                                        ReplyMenuListener.this.holder.replyList.replyContent.setText(ReplyMenuListener.this.item.contents);
                                        return;
                                    case 1:
                                        AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(ReplyList.instance, R.style.AlertDialogCustom);
                                        // Only the positive button sends the delete. The negative
                                        // button just closes the confirm dialog.
                                        FormHelpers.describe(deleteBuilder, "[삭제하기]", "선택한 댓글을 삭제 하시겠습니까?", true).setPositiveButton("삭제하기",
                                                new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public final void onClick(DialogInterface confirmDialog, int button) {
                                                        ReplyList replyList = ReplyMenuListener.this.holder.replyList;
                                                        // Set before sending so that both the request and
                                                        // the later removal in ReplyResultTask target this
                                                        // reply.
                                                        replyList.commentUid = ReplyMenuListener.this.item.commentUid;
                                                        // requestType is kept equal to the request argument because
                                                        // ReplyResultTask picks its branch from requestType.
                                                        replyList.requestType = 3;
                                                        replyList.sendRequest(3);
                                                    }
                                                })
                                                .setNegativeButton("취소", null).show();
                                        return;
                                    case 2:
                                        AlertDialog.Builder blockBuilder = new AlertDialog.Builder(ReplyList.instance, R.style.AlertDialogCustom);
                                        FormHelpers.describe(blockBuilder, "[차단하기]", "해당 사용자를 차단 하시겠습니까?\n차단 이후 모든 광고 및 커뮤니티에 노출 되지 않습니다.\n\n차단해제는 더보기 차단 목록에서 해제 하실수 있습니다.", true).setPositiveButton("차단하기",
                                                new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public final void onClick(DialogInterface confirmDialog, int button) {
                                                        ReplyList replyList = ReplyMenuListener.this.holder.replyList;
                                                        // Blocking targets the writer's memUid, not the
                                                        // comment, and uses request type 4.
                                                        replyList.targetMemberUid = ReplyMenuListener.this.item.memUid;
                                                        replyList.requestType = 4;
                                                        replyList.sendRequest(4);
                                                    }
                                                })
                                                .setNegativeButton("취소", null).show();
                                        return;

                                    case 3:
                                        // Reporting opens WindowFiling with category "comment" and
                                        // this reply's commentUid. Nothing is sent from this
                                        // screen.
                                        Intent intent = new Intent(ReplyList.instance, WindowFiling.class);
                                        intent.putExtra("rp_category", "comment");
                                        intent.putExtra("category_uid", ReplyMenuListener.this.item.commentUid);
                                        ReplyList.instance.startActivity(intent);
                                        return;
                                    case 4:
                                        String isClient = MyApplication.memberInfo.memIsClient;
                                        // Applies the same client-flag rule as the menu. Differing
                                        // flags open WindowMsgSend with the writer's details, and
                                        // matching flags show a toast instead.
                                        if (!isClient.equals(ReplyMenuListener.this.item.isClient)) {
                                            Intent msgIntent = new Intent(ReplyList.instance, WindowMsgSend.class);
                                            msgIntent.putExtra("taget_mem_name", ReplyMenuListener.this.item.nickname);
                                            msgIntent.putExtra("taget_mem_sex", ReplyMenuListener.this.item.sex);
                                            msgIntent.putExtra("taget_mem_age", ReplyMenuListener.this.item.age);
                                            msgIntent.putExtra("taget_mem_uid", ReplyMenuListener.this.item.memUid);
                                            // Extra keys are used exactly as spelled.
                                            // taget_show_name is fixed to "Y", while
                                            // taget_show_age comes from the reply.
                                            msgIntent.putExtra("taget_show_name", "Y");
                                            msgIntent.putExtra("taget_show_age", ReplyMenuListener.this.item.showAge);
                                            ReplyList.instance.startActivity(msgIntent);
                                        } else {
                                            ReplyList activity = ReplyList.instance;
                                            Toast.makeText(activity, "구인업체만 이용 가능한 쪽지 기능입니다.", Toast.LENGTH_SHORT).show();
                                        }
                                        return;
                                    case 5:
                                        // Cancel closes the menu explicitly. No state on ReplyList
                                        // changes.
                                        dialogInterface.dismiss();
                                        return;
                                    default:
                                        return;
                                }
                            }
                        }).show();
    }
}
