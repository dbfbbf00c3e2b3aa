// Stand-in for autoimageslider's IndicatorAnimationType (com.github.smarteist:autoimageslider, not served).
package com.smarteist.autoimageslider.IndicatorView.animation.type;

/**
 * Animations of the page indicator of a SliderView.
 */
public enum IndicatorAnimationType {
	/**
	 * The library has more types, such as WORM.
	 */
	SLIDE
}
