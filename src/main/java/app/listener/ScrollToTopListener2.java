package app.listener;

import android.view.View;

/**
 * Click handler that calls listView.c0 with 0 on the parent AdListLoader.
 */
public final class ScrollToTopListener2 implements View.OnClickListener {
	public final AdsListLoader parent;

	public ScrollToTopListener2(final AdsListLoader parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		parent.listView.smoothScrollToPosition(0);
	}
}
