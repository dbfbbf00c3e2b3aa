/*
 * Returns the text typed on the Clipboard screen to the activity that started it, under the
 * clip_contents extra with RESULT_OK, then closes the screen and shows a short toast.
 */
package app.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.Clipboard;

public final class ClipboardApplyListener implements View.OnClickListener {
    public final Clipboard clipboard;
    public ClipboardApplyListener(Clipboard clipboard) { this.clipboard = clipboard; }
    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("clip_contents", clipboard.contentEdit.getText().toString());
        clipboard.setResult(Activity.RESULT_OK, intent);
        clipboard.finish();
        Toast.makeText(Clipboard.instance, "적용 되었습니다.", Toast.LENGTH_SHORT).show();
    }
}
