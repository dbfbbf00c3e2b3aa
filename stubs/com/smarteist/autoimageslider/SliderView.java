// Stand-in for autoimageslider's SliderView (com.github.smarteist:autoimageslider, not served):
// a FrameLayout that shows its adapter's current item, cycles through the items on a timer and
// shows a "position / count" indicator.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.IndicatorView.draw.controller.DrawController;

/**
 * Image slider: one item view at a time from a {@link SliderViewAdapter}, auto cycling when asked.
 */
public class SliderView extends FrameLayout implements Runnable {

	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Holds only the current item's view, rebuilt on each change; the user cannot swipe between
	 * pages, unlike the library's ViewPager-based slider.
	 */
	private final FrameLayout pageHolder;
	private final TextView indicator;
	private SliderViewAdapter<?> adapter;
	private DrawController.ClickListener indicatorClickListener;
	private int currentPosition;
	private int scrollTimeInMillis = 2000;
	private boolean autoCycle;

	public SliderView(Context context) {
		this(context, null);
	}

	public SliderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pageHolder = new FrameLayout(context);
		addView(pageHolder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicator = new TextView(context);
		indicator.setTextColor(Color.WHITE);
		indicator.setShadowLayer(2f, 0f, 0f, Color.BLACK);
		indicator.setOnClickListener(v -> {
			if (indicatorClickListener != null) {
				// Reports the shown page's position, since there is one text here rather than a
				// dot per page as in the library.
				indicatorClickListener.onIndicatorClicked(currentPosition);
			}
		});
		addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
	}

	public void setSliderAdapter(SliderViewAdapter<?> adapter) {
		this.adapter = adapter;
		adapter.sliderView = this;
		setCurrentPagePosition(0);
	}

	public int getCurrentPagePosition() {
		return currentPosition;
	}

	/** Makes a view holder for the item at position, binds it and shows it. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void setCurrentPagePosition(int position) {
		pageHolder.removeAllViews();
		int count = adapter == null ? 0 : adapter.getCount();
		if (count == 0) {
			currentPosition = 0;
			indicator.setText("");
			return;
		}
		currentPosition = ((position % count) + count) % count;
		SliderViewAdapter raw = adapter;
		SliderViewAdapter.ViewHolder holder = raw.onCreateViewHolder(pageHolder);
		raw.onBindViewHolder(holder, currentPosition);
		pageHolder.addView(holder.itemView);
		indicator.setText((currentPosition + 1) + " / " + count);
	}

	public void setIndicatorVisibility(boolean visible) {
		indicator.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** The stand-in's indicator is a plain text and has no animation. */
	public void setIndicatorAnimation(IndicatorAnimationType animationType) {
	}

	/** The stand-in changes pages without a transform animation. */
	public void setSliderTransformAnimation(SliderAnimations animation) {
	}

	public void setScrollTimeInSec(int seconds) {
		scrollTimeInMillis = seconds * 1000;
	}

	public void setAutoCycle(boolean autoCycle) {
		this.autoCycle = autoCycle;
		if (!autoCycle) {
			handler.removeCallbacks(this);
		}
	}

	/** Schedules the next page change, replacing one already pending. */
	public void startAutoCycle() {
		handler.removeCallbacks(this);
		handler.postDelayed(this, scrollTimeInMillis);
	}

	public void setOnIndicatorClickListener(DrawController.ClickListener listener) {
		indicatorClickListener = listener;
	}

	/** Shows the next item and, while auto cycling, schedules the one after. */
	@Override
	public void run() {
		setCurrentPagePosition(currentPosition + 1);
		if (autoCycle) {
			handler.postDelayed(this, scrollTimeInMillis);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(this);
		super.onDetachedFromWindow();
	}
}
