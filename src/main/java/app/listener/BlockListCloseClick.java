/*
 * Click handler that closes the BlockList screen by finishing its activity, returning to whatever
 * screen lies beneath it.
 */
package app.listener;

import android.view.View;

import com.zaldeto.MoonlitNight.BlockList;

public final class BlockListCloseClick implements View.OnClickListener {
    public final BlockList blockList;

    public BlockListCloseClick(BlockList blockList) {
        this.blockList = blockList;
    }

    @Override
    public final void onClick(View v) {
        blockList.finish();
    }
}
