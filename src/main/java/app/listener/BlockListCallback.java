package app.listener;

import android.util.Log;

import com.zaldeto.MoonlitNight.BlockList;

import java.io.IOException;

/**
 * Callback for block-list requests. The body is read here and parsed on the UI thread.
 */
public final class BlockListCallback implements okhttp3.Callback {
	public final BlockList blockList;

	public BlockListCallback(final BlockList blockList) {
		this.blockList = blockList;
	}

	@Override
	public void onFailure(final okhttp3.Call call, final IOException e) {
		Log.e("error", "e : " + e + "\n\ncall : " + call);
	}

	@Override
	public void onResponse(final okhttp3.Call call, final okhttp3.Response response) throws IOException {
		final String json = response.body().string();
		// BlockListResponseTask touches views, so it must run on the UI thread.
		blockList.runOnUiThread(new BlockListResponseTask(blockList, json));
	}
}
