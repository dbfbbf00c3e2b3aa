// Stand-in for autoimageslider's DrawController (com.github.smarteist:autoimageslider, not served):
// only its indicator click listener type.
package com.smarteist.autoimageslider.IndicatorView.draw.controller;

/**
 * Draws the page indicator of a SliderView; here only the listener for clicks on it.
 */
public class DrawController {

	/**
	 * Told the position of an indicator dot the user clicked.
	 */
	public interface ClickListener {
		void onIndicatorClicked(int position);
	}
}
