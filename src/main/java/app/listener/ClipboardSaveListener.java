/*
 * Writes the editor text under the key of the selected slot and confirms with a toast, leaving the
 * screen open.
 */
package app.listener;

import android.view.View;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.Clipboard;

import util.ClipPrefs;

/**
 * Save button of the clipboard screen: stores the editor text in the selected slot.
 */
public final class ClipboardSaveListener implements View.OnClickListener {
	public final Clipboard clipboard;

	public ClipboardSaveListener(Clipboard clipboard) {
		this.clipboard = clipboard;
	}

	@Override
	public final void onClick(View view) {
		// The slot key matches the one loadCilpNumber reads, e.g. "clip_val3" for slot 3.
		ClipPrefs.write(Clipboard.instance, "clip_val" + clipboard.selectedClip, clipboard.contentEdit.getText().toString());
		// Uses the static instance as context, like the write above, so that instance must be the
		// screen on display.
		Toast.makeText(Clipboard.instance, "저장 되었습니다.", Toast.LENGTH_SHORT).show();
	}
}
