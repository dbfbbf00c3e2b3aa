// Stand-in for Play services measurement internals: the measurement settings (defaults here).
package app.core;

import core.FlagDefinitions;

public final class AppMeasurementConfig {
	public String owner;

	public boolean isFlagEnabled(String appId, FlagDefinitions flag) {
		return false;
	}
}
