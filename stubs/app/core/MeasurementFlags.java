// Stand-in for Play services measurement internals: the measurement config and two of its flags (defaults here).
package app.core;

import core.FlagDefinitions;

public final class MeasurementFlags {
	public static final FlagDefinitions FLAG_SESSION_RESET = new FlagDefinitions();
	public static final FlagDefinitions FLAG_TIMER_SESSION = new FlagDefinitions();

	public boolean isEnabled(String appId, FlagDefinitions flag) {
		return false;
	}

	public boolean skipsComponentCheck() {
		return false;
	}

	public boolean hasDeferredSetting() {
		return false;
	}

	public boolean isCollectionDeferred(String appId) {
		return false;
	}

	public long getVersion() {
		return 14711L;
	}
}
