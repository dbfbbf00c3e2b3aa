// Stand-in for TedImagePicker's picker screen (gun0912 TedImagePicker, not served): a screen
// without views that asks the platform's picker (ACTION_GET_CONTENT) for images and gives the
// picked Uris, cut to the max count, to the listener of the builder that started it.
package gun0912.tedimagepicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import gun0912.tedimagepicker.builder.TedImagePicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one pick for {@link TedImagePicker.Builder} and finishes.
 */
public class TedImagePickerActivity extends Activity {

	private static final int REQUEST_PICK = 1;

	/** The builder whose pick this screen runs; set just before it starts. */
	public static TedImagePicker.Builder pending;

	private TedImagePicker.Builder builder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		builder = pending;
		if (builder == null) {
			finish();
			return;
		}
		if (savedInstanceState == null) {
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setType(builder.mediaType.mimeType);
			pick.addCategory(Intent.CATEGORY_OPENABLE);
			pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, builder.onMultiSelectedListener != null && builder.maxCount > 1);
			try {
				startActivityForResult(pick, REQUEST_PICK);
			} catch (ActivityNotFoundException e) {
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		List<Uri> uris = new ArrayList<>();
		if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null) {
			ClipData clip = data.getClipData();
			if (clip != null) {
				for (int i = 0; i < clip.getItemCount(); i++) {
					uris.add(clip.getItemAt(i).getUri());
				}
			} else if (data.getData() != null) {
				uris.add(data.getData());
			}
		}
		pending = null;
		if (!uris.isEmpty()) {
			if (builder.onMultiSelectedListener != null) {
				if (uris.size() > builder.maxCount) {
					if (builder.maxCountMessage != null) {
						Toast.makeText(this, builder.maxCountMessage, Toast.LENGTH_SHORT).show();
					}
					// The platform picker has no count limit, so extra picks are dropped here
					// after the fact, keeping the first maxCount in the order returned.
					// TedImagePicker's own grid stops the user at the max instead.
					uris = new ArrayList<>(uris.subList(0, builder.maxCount));
				}
				builder.onMultiSelectedListener.onSelected(uris);
			} else if (builder.onSelectedListener != null) {
				builder.onSelectedListener.onSelected(uris.get(0));
			}
		}
		finish();
	}
}
