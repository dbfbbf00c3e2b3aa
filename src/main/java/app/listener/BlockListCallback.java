package app.listener;

import android.util.Log;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.BlockList;
import com.zaldeto.MoonlitNight.R;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.Callback;

import java.io.IOException;

/**
 * Callback for block-list requests. The body is read here and parsed on the UI thread.
 */
public final class BlockListCallback implements Callback {
	public final BlockList blockList;

	public BlockListCallback(final BlockList blockList) {
		this.blockList = blockList;
	}

	@Override
	public void onFailure(final Call call, final IOException e) {
		Log.e("error", "e : " + e + "\n\ncall : " + call);
		// The dialog closes and a list request's loading flag clears, as after a loaded page.
		blockList.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				blockList.loadingDialog.dismiss();
				if (blockList.requestType == 1) {
					blockList.pagination.loading = false;
					// Back on the last page loaded, so a scroll asks for the failed page again.
					blockList.pagination.page = Integer.parseInt(blockList.pagination.nowPage);
				}
				Toast.makeText(blockList, R.string.network_error, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onResponse(final Call call, final Response response) throws IOException {
		final String json = response.body().string();
		// BlockListResponseTask touches views, so it must run on the UI thread.
		blockList.runOnUiThread(new BlockListResponseTask(blockList, json));
	}
}
