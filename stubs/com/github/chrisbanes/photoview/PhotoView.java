// Stand-in for PhotoView (com.github.chrisbanes:PhotoView, not served): an ImageView the user can
// pinch to zoom, from 1x up to the maximum scale.
package com.github.chrisbanes.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Zoomable image view.
 */
public class PhotoView extends AppCompatImageView {
	private final ScaleGestureDetector scaleDetector;
	private float maximumScale = 3.0f;
	private float scale = 1.0f;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Scales the whole view, with no pan or double-tap zoom, unlike PhotoView, which
				// scales the drawable's matrix inside the view.
				scale = Math.max(1.0f, Math.min(maximumScale, scale * detector.getScaleFactor()));
				setScaleX(scale);
				setScaleY(scale);
				return true;
			}
		});
	}

	public void setMaximumScale(float maximumScale) {
		this.maximumScale = maximumScale;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		super.onTouchEvent(event);
		return true;
	}
}
