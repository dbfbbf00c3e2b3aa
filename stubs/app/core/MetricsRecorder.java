// Stand-in for Play services measurement internals: the measurement config and log formatter (defaults here).
package app.core;

import core.FlagDefinitions;

public final class MetricsRecorder {
	public String sanitize(String name) {
		return name;
	}

	public boolean isEnabled(String appId, FlagDefinitions flag) {
		return false;
	}

	public String getDebugPackage() {
		return "";
	}
}
