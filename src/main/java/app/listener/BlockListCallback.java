package app.listener;

import android.util.Log;

import com.zaldeto.MoonlitNight.BlockList;

import java.io.IOException;

/**
 * Callback for block-list requests. The body is read here and parsed on the UI thread.
 */
public final class BlockListCallback implements y9.e_2 {
	public final BlockList blockList;

	public BlockListCallback(final BlockList blockList) {
		this.blockList = blockList;
	}

	@Override
	public void c(final ca.d_2 call, final IOException e) {
		Log.e("error", "e : " + e + "\n\ncall : " + call);
	}

	@Override
	public void d(final y9.a0_2 response) {
		final String json = response.k.f();
		// BlockListResponseTask touches views, so it must run on the UI thread.
		blockList.runOnUiThread(new BlockListResponseTask(blockList, json));
	}
}
