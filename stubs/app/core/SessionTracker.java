// Stand-in for Play services measurement internals: the engagement tracker.
package app.core;

import com.google.android.gms.common.util.Clock;

public final class SessionTracker implements TimerOwner {
	public final AppServices host;

	public SessionTracker(AppServices host) {
		this.host = host;
	}

	public void assertMain() {
	}

	public void configure(boolean foreground, boolean force) {
	}

	public Clock getTimer() {
		return host.timer;
	}
}
