// Stand-in for TedImagePicker's OnMultiSelectedListener (gun0912 TedImagePicker, not served).
package gun0912.tedimagepicker.builder.listener;

import android.net.Uri;

import java.util.List;

/**
 * Told the images the user picked, at most the builder's max count.
 */
public interface OnMultiSelectedListener {

	void onSelected(List<? extends Uri> uriList);
}
