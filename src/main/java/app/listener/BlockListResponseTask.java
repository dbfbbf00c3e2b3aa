/*
 * Turns the block-list server reply into screen state on the UI thread. It always closes the
 * loading dialog first, then stops with a toast if `result` is missing or not "OK", unless the
 * app's auth handler deals with that result. It then reads `data`, decrypting it or taking the
 * nested object. For a list reply it appends rows to the shared `blockList.blocks`, redraws the
 * list, and updates the page fields that decide when the next page may load. After an unblock it
 * clears that state and asks for page 1 again.
 */
package app.listener;

import android.view.View;
import android.widget.Toast;

import model.BlockItem;
import model.PageInfo;
import util.Ordinals;

import com.zaldeto.MoonlitNight.BlockList;
import com.zaldeto.MoonlitNight.MyApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles a block-list reply on the UI thread. blockList.requestType picks the branch: case 0 fills the
 * list, and case 1 follows an unblock.
 */
public final class BlockListResponseTask implements Runnable {
	public final BlockList blockList;
	public final String json;

	public BlockListResponseTask(final BlockList blockList, final String json) {
		this.blockList = blockList;
		this.json = json;
	}

	@Override
	public void run() {
		// Rows are appended to this list owned by the activity and never replaced here, so earlier
		// pages stay in place and only the unblock branch clears it.
		final ArrayList<BlockItem> blocks = blockList.blocks;
		try {
			blockList.loadingDialog.dismiss();
			JSONObject response = new JSONObject(json);
			if (!response.has("result")) {
				Toast.makeText(BlockList.instance, "ERR Not result", Toast.LENGTH_SHORT).show();
				return;
			}
			String result = response.getString("result");
			if (!result.equals("OK")) {
				// When the handler returns true it has dealt with the error itself, so no second
				// toast is shown. The same err_msg fallback is passed in and used below.
				if (blockList.app.handleAuthError(BlockList.instance, result,
						response.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요."))) {
					return;
				}
				Toast.makeText(BlockList.instance,
						response.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요."), Toast.LENGTH_SHORT).show();
				return;
			}
			JSONObject data = null;
			if (response.has("data")) {
				// A reply without `is_enc` counts as encrypted. So `data` is sent through
				// `decryptToJson` as a string, and only an explicit value other than "Y" reads it
				// as a plain nested object.
				String isEnc = response.optString("is_enc", "Y");
				if (isEnc.equals("Y")) {
					data = MyApplication.decryptToJson(response.optString("data", ""));
				} else {
					data = response.getJSONObject("data");
				}

			}
            switch (Ordinals.ordinal(blockList.requestType)) {
                case 0:
                    // Without `page_info`, nowPage and totalPage keep their earlier values. The
                    // currentPage parse below then reuses the last page.
                    if (data.has("page_info")) {
                        JSONObject pageInfo = data.getJSONObject("page_info");

                        pageInfo.optString("total_cnt", "");
                        blockList.pagination.nowPage = pageInfo.optString("now_page", "1");
                        blockList.pagination.totalPage = pageInfo.optString("total_page", "1");
                        pageInfo.optString("page_size", "10");
                    }
                    // `getJSONArray` throws if `list` is absent, and `data` is null when the reply
                    // had no `data` key. Either way control goes to the catch block, which skips
                    // the rest of this branch.
                    JSONArray articleArray = data.getJSONArray("list");

                    if (articleArray.length() > 0) {
                        for (int i = 0; i < articleArray.length(); i++) {
                            JSONObject curObject = articleArray.getJSONObject(i);
                            BlockItem block = new BlockItem();
                            curObject.optString("bl_uid", "");
                            block.regDate = curObject.optString("reg_date", "");
                            block.regTime = curObject.optString("reg_time", "");
                            curObject.optString("reg_mem_uid", "");
                            block.targetMemUid = curObject.optString("target_mem_uid", "");
                            block.targetMemNickname = curObject.optString("target_mem_nickname", "");
                            block.targetShowAge = curObject.optString("target_show_age", "");
                            block.targetMemAge = curObject.optString("target_mem_age", "");
                            blocks.add(block);
                        }

                        // The adapter is rebuilt only when this page added rows. An empty page
                        // leaves the current list as it is.
                        blockList.setupRecyclerView();
                    }
                    // A non-numeric now_page throws NumberFormatException here and ends in the
                    // catch block.
                    blockList.pagination.currentPage = Integer.parseInt(blockList.pagination.nowPage);
                    // The empty message shows only for an empty first page. For example, now_page
                    // "3" with zero rows gives currentPage 3 and keeps the list visible with its
                    // earlier rows.
                    if (blockList.pagination.currentPage == 1 && articleArray.length() == 0) {
						blockList.listView.setVisibility(View.GONE);
						blockList.emptyText.setVisibility(View.VISIBLE);
                    } else {
						blockList.listView.setVisibility(View.VISIBLE);
						blockList.emptyText.setVisibility(View.GONE);
                    }
					// Cleared last, after the page fields are set, so the next scroll-triggered
					// load sees the updated page.
					blockList.pagination.loading = false;
                    break;
                case 1:
                    Toast.makeText(BlockList.instance, "해제되었습니다.", Toast.LENGTH_SHORT).show();

					// A fresh PageInfo and an emptied list come before the reload, so page 1 is
					// not appended after rows that are now stale.
					blockList.pagination = new PageInfo();
                    blocks.clear();
					blockList.setupRecyclerView();

					blockList.setupRecyclerView();
					blockList.requestType = 1;
					blockList.requestBlockList(1);
                    break;
            }
		} catch (Exception e) {
			// Any JSON, decryption or parse error ends here. The dialog was already dismissed at
			// the top, so this second dismiss covers a failure before that point.
			e.printStackTrace();
			blockList.loadingDialog.dismiss();
		}
	}
}
