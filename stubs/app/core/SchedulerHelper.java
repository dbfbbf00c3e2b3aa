// Stand-in for Play services measurement internals: the session manager.
package app.core;

import com.google.android.gms.common.util.Clock;

public final class SchedulerHelper {
	public final AppServices services;
	public final UploadTimer sessionTimer;
	public final UploadTimer idleTimer;
	public long sessionStartTime;
	public long lastResumedTime;

	public SchedulerHelper(AppServices services) {
		this.services = services;
		sessionTimer = new SessionTimerTask(this, services);
		idleTimer = new IdleCheckTask(new SessionTracker(services), services, 1);
	}

	public void checkInit() {
	}

	public void checkConfigured() {
	}

	public void checkOnWorkerThread() {
	}

	public AppMeasurementConfig getConfig() {
		return services.settings;
	}

	public AppInfo getAppInfo() {
		return services.appInfo;
	}

	public PreferenceProvider getPreferences() {
		return services.preferences;
	}

	public Logger getLogger() {
		return services.logger;
	}

	public Clock getTimer() {
		return services.timer;
	}

	public void startSession(long time, boolean force) {
		sessionStartTime = time;
	}

	public void recordTime(long time) {
		lastResumedTime = time;
	}

	public void reset() {
		sessionStartTime = 0L;
	}

	public void schedule(long time, boolean force) {
	}
}
