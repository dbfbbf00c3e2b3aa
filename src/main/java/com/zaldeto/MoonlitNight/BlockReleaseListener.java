/*
 * Shows a confirmation dialog when a row of the block list is tapped, and on confirmation asks the
 * BlockList screen to send an unblock request for that row's member. The dialog is built on the
 * static BlockList.instance, so that screen must be live when the row is clicked.
 */
package com.zaldeto.MoonlitNight;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import model.BlockItem;

public final class BlockReleaseListener implements View.OnClickListener {

    private final BlockList.BlockListAdapter holder;
    /**
     * The row's entry: its nickname fills the dialog message and its targetMemUid becomes the
     * request target.
     */
    private final BlockItem item;

    public BlockReleaseListener(BlockList.BlockListAdapter blockListAdapter, BlockItem blockItem) {
        this.holder = blockListAdapter;
        this.item = blockItem;
    }

    @Override
    public final void onClick(View view) {
        new AlertDialog.Builder(BlockList.instance, R.style.AlertDialogCustom).setTitle("[차단 해제]").setMessage(this.item.targetMemNickname + "님을 차단 해제 하시겠습니까?").setCancelable(true).setPositiveButton("차단해제", new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                BlockList blockList = BlockList.instance;
                // targetUid and requestType are set before requestBlockList(2), so the request uses this
                // member and request type 2.
                blockList.targetUid = BlockReleaseListener.this.item.targetMemUid;
                blockList.requestType = 2;
                blockList.requestBlockList(2);
            }
        }).setNegativeButton("취소", null).show();
    }
}
