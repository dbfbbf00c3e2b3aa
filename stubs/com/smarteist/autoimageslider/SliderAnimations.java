// Stand-in for autoimageslider's SliderAnimations (com.github.smarteist:autoimageslider, not served).
package com.smarteist.autoimageslider;

/**
 * Page change animations of a {@link SliderView}; the stand-in changes pages without animation.
 */
public enum SliderAnimations {
	/**
	 * The library has many more values.
	 */
	SIMPLETRANSFORMATION
}
