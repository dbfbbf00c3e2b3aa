// Stand-in for Play services measurement internals: the ad exposure reporter.
package app.core;

import androidx.collection.ArrayMap;

public final class AdSession extends ServiceComponent {
	public final ArrayMap exposureCounts = new ArrayMap();
	public final ArrayMap firstExposureTimes = new ArrayMap();
	public long firstAdExposureTime;

	public AdSession(AppServices parent) {
		super(parent);
	}

	public AppServices getServices() {
		return (AppServices) owner;
	}

	public void ensureNotMain() {
	}

	public void assertInitialized() {
	}

	/**
	 * An empty body in this stub, so no exposure is counted.
	 */
	public void recordAdUnitExposure(String adUnitId, long duration, ScreenInfo screen) {
	}

	public void recordAllAdExposure(long duration, ScreenInfo screen) {
	}

	public void recordElapsed(long elapsed) {
	}
}
