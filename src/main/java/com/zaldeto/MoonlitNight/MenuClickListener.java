/*
 * Shows the menu for one blog post and runs the chosen action. When auth is "Y" the menu offers
 * edit and delete. Otherwise it offers block and report, plus message when the viewer's
 * memIsClient differs from the writer's. Cancel is always last. Delete and block ask for
 * confirmation, then set a target uid and mode on the blog tab and call requestBlogs with the same
 * code. Edit, report and message start other activities, passing the post's fields as extras.
 */
package com.zaldeto.MoonlitNight;

import androidx.appcompat.view.menu.FormHelpers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import model.BoardDetail;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MenuClickListener implements View.OnClickListener {
    public final BlogTab.BlogAdapter adapter;
    public final BoardDetail room;

    public MenuClickListener(BlogTab.BlogAdapter adapter, BoardDetail room) {
        this.adapter = adapter;
        this.room = room;
    }

    @Override
    public final void onClick(View view) {
        // menu label -> action code
        Map<String,String> menuItems = new LinkedHashMap<>();
        if (this.room.auth.equals("Y")) {
            menuItems.put("수정하기", "1");
            menuItems.put("삭제하기", "2");
        } else {
            menuItems.put("차단하기", "3");
            menuItems.put("신고하기", "4");
            // Example: a viewer whose memIsClient is "N" sees the message item only on posts whose
            // writer's value is not "N", and never on posts by the same kind of member.
            if (!MyApplication.memberInfo.memIsClient.equals(this.room.memIsClient)) {
                menuItems.put("쪽지하기", "5");
            }
        }
        menuItems.put("취소", "6");
        // LinkedHashMap keeps insertion order, and the click handler rebuilds the same ordered key
        // array, so index which maps back to the tapped label's code. Example: author menu [수정하기,
        // 삭제하기, 취소] with which 2 gives 취소 and code "6". The dialog can also be closed by tapping
        // outside it.
        new AlertDialog.Builder(adapter.tab.context, R.style.AlertDialogCustom).setTitle("메뉴 선택").setCancelable(true).setItems(menuItems.keySet().toArray(new String[menuItems.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final String menuType = menuItems.get((String) menuItems.keySet().toArray()[which]);
                switch (menuType) {
                    case "1":
                        // Edit opens InsBamStar in mod mode with the post uid.
                        Intent editIntent = new Intent(adapter.tab.context, InsBamStar.class);
                        editIntent.putExtra("ins_type", "mod");
                        editIntent.putExtra("link_uid", room.uid);
                        adapter.tab.context.startActivity(editIntent);
                        return;
                    case "2":
                        FormHelpers.describe(new AlertDialog.Builder(adapter.tab.context, R.style.AlertDialogCustom), "[삭제하기]", "선택한 글을 삭제 하시겠습니까?", true).setPositiveButton("삭제하기", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface confirmDialog, int button) {
                                // The uid and mode are set on the tab before requestBlogs is
                                // called with the matching code 2. Block does the same below with
                                // code 4 and the writer's uid.
                                adapter.tab.blogUid = room.uid;
                                adapter.tab.mode = 2;
                                adapter.tab.requestBlogs(2);
                            }
                        }).setNegativeButton("취소", (DialogInterface.OnClickListener) null).show();
                        return;
                    case "3":
                        FormHelpers.describe(new AlertDialog.Builder(adapter.tab.context, R.style.AlertDialogCustom), "[차단하기]", "해당 사용자를 차단 하시겠습니까?\n차단 이후 모든 광고 및 커뮤니티에 노출 되지 않습니다.\n\n차단해제는 더보기 차단 목록에서 해제 하실수 있습니다.", true).setPositiveButton("차단하기", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface confirmDialog, int button) {
                                adapter.tab.targetMemUid = room.writerUid;
                                adapter.tab.mode = 4;
                                adapter.tab.requestBlogs(4);
                            }
                        }).setNegativeButton("취소", (DialogInterface.OnClickListener) null).show();
                        return;
                    case "4":
                        // Report opens WindowFiling with category blog and the post uid.
                        Intent reportIntent = new Intent(adapter.tab.context, WindowFiling.class);
                        reportIntent.putExtra("rp_category", "blog");
                        reportIntent.putExtra("category_uid", room.uid);
                        adapter.tab.context.startActivity(reportIntent);
                        return;
                    case "5":
                        // The message item can appear for a viewer whose memIsClient is "N" when
                        // the writer's value differs, but such a viewer only gets a toast here.
                        if (MyApplication.memberInfo.memIsClient.equals("N")) {
                            Toast.makeText(adapter.tab.context, "구인업체만 이용 가능한 쪽지 기능입니다.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent msgIntent = new Intent(adapter.tab.context, WindowMsgSend.class);
                        msgIntent.putExtra("taget_mem_name", room.nick);
                        msgIntent.putExtra("taget_mem_sex", room.sex);
                        msgIntent.putExtra("taget_mem_age", room.age);
                        msgIntent.putExtra("taget_mem_uid", room.writerUid);
                        // The show-name flag is always "Y", while the show-age flag follows the
                        // post's own setting.
                        msgIntent.putExtra("taget_show_name", "Y");
                        msgIntent.putExtra("taget_show_age", room.showAge);
                        adapter.tab.context.startActivity(msgIntent);
                        return;
                    case "6":
                        dialog.dismiss();
                        return;
                    default:
                        return;
                }
            }
        }).show();
    }
}
