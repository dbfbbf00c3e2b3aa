/*
 * Runnable that records an activity pause on a SchedulerHelper. It may set the session-reset
 * preference, cancels the session and idle timers and logs the pause time. If a session start is
 * known, it adds the time since that start to the stored elapsed total.
 */
package app.core;

public final class ActivityPausedTask implements Runnable {
    public final SchedulerHelper owner;
    public final long timestamp;

    public ActivityPausedTask(SchedulerHelper owner, long timestamp) {
        this.owner = owner;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        owner.checkInit();
        owner.checkConfigured();
        AppMeasurementConfig config = owner.getConfig();
        AppInfo appInfo = owner.getAppInfo();
        appInfo.assertMain();
        if (config.isFlagEnabled(appInfo.appId, MeasurementFlags.FLAG_SESSION_RESET)) {
            owner.getPreferences().sessionResetFlag.set(true);
        }
        owner.sessionTimer.cancel();
        owner.idleTimer.cancel();
        owner.getLogger().infoLogs.logValue(Long.valueOf(timestamp), "Activity paused, time");
        // Zero means no resume has set a start time. For example, start 1000, pause 4000 and
        // stored elapsed 500 store 3500.
        if (owner.sessionStartTime != 0L) {
            PreferenceProvider preferences = owner.getPreferences();
            long elapsed = owner.getPreferences().sessionElapsed.get();
            preferences.sessionElapsed.set(timestamp - owner.sessionStartTime + elapsed);
        }
    }
}
