/*
 * Button listener that closes the clipboard screen as cancelled, with no result data for the
 * caller.
 */
package app.listener;

import android.app.Activity;
import android.view.View;

import com.zaldeto.MoonlitNight.Clipboard;

/**
 * Back button of the clipboard screen: closes it with RESULT_CANCELED, like the back key.
 */
public final class CancelClickListener implements View.OnClickListener {
	public final Clipboard clipboard;

	public CancelClickListener(Clipboard clipboard) {
		this.clipboard = clipboard;
	}

	@Override
	public final void onClick(View view) {
		// The result is set before finish; a result set after finish would not reach the caller.
		clipboard.setResult(Activity.RESULT_CANCELED);
		clipboard.finish();
	}
}
