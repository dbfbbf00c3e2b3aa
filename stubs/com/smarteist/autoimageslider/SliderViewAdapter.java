// Stand-in for autoimageslider's SliderViewAdapter (com.github.smarteist:autoimageslider, not served):
// the adapter a SliderView asks for its item count and item views.
package com.smarteist.autoimageslider;

import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter of a {@link SliderView}: makes and binds one view holder per shown item.
 */
public abstract class SliderViewAdapter<VH extends SliderViewAdapter.ViewHolder> {

	SliderView sliderView;

	public abstract int getCount();

	public abstract VH onCreateViewHolder(ViewGroup parent);

	public abstract void onBindViewHolder(VH viewHolder, int position);

	/** Shows the current item again with the adapter's new data. */
	public void notifyDataSetChanged() {
		if (sliderView != null) {
			sliderView.setCurrentPagePosition(sliderView.getCurrentPagePosition());
		}
	}

	/**
	 * Holds the view of one slider item.
	 */
	public abstract static class ViewHolder {
		public final View itemView;

		public ViewHolder(View itemView) {
			this.itemView = itemView;
		}
	}
}
