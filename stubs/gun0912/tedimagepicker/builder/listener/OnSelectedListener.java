// Stand-in for TedImagePicker's OnSelectedListener (gun0912 TedImagePicker, not served).
package gun0912.tedimagepicker.builder.listener;

import android.net.Uri;

/**
 * Told the one image the user picked.
 */
public interface OnSelectedListener {

	void onSelected(Uri uri);
}
