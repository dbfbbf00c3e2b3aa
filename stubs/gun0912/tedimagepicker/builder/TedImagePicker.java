// Stand-in for TedImagePicker (gun0912 TedImagePicker, not served): the builder the app fills in.
// start()/startMultiImage() open TedImagePickerActivity, which hands on to the platform's
// image pick and gives the picked Uris to the listener.
package gun0912.tedimagepicker.builder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import gun0912.tedimagepicker.TedImagePickerActivity;
import gun0912.tedimagepicker.builder.listener.OnMultiSelectedListener;
import gun0912.tedimagepicker.builder.listener.OnSelectedListener;
import gun0912.tedimagepicker.builder.type.MediaType;

import java.lang.ref.WeakReference;

/**
 * Entry point of the image picker: {@code TedImagePicker.with(context)...start(listener)}.
 */
public class TedImagePicker {

	public static Builder with(Context context) {
		return new Builder(new WeakReference<>(context));
	}

	/**
	 * Holds the settings and the listener of one pick.
	 */
	public static class Builder {
		private final WeakReference<Context> contextWeakReference;
		public MediaType mediaType = MediaType.IMAGE;
		public int maxCount = Integer.MAX_VALUE;
		public String maxCountMessage;
		public OnSelectedListener onSelectedListener;
		public OnMultiSelectedListener onMultiSelectedListener;

		Builder(WeakReference<Context> contextWeakReference) {
			this.contextWeakReference = contextWeakReference;
		}

		public Builder mediaType(MediaType mediaType) {
			this.mediaType = mediaType;
			return this;
		}

		public Builder max(int maxCount, String maxCountMessage) {
			this.maxCount = maxCount;
			this.maxCountMessage = maxCountMessage;
			return this;
		}

		/** Picks one image and gives it to the listener. */
		public void start(OnSelectedListener listener) {
			onSelectedListener = listener;
			startPicker();
		}

		/** Picks up to the max count of images and gives them to the listener. */
		public void startMultiImage(OnMultiSelectedListener listener) {
			onMultiSelectedListener = listener;
			startPicker();
		}

		private void startPicker() {
			Context context = contextWeakReference.get();
			if (context == null) {
				return;
			}
			TedImagePickerActivity.pending = this;
			Intent intent = new Intent(context, TedImagePickerActivity.class);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
	}
}
