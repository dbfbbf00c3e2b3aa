/*
 * Runnable that handles an activity resume on a SchedulerHelper. It clears the session-reset
 * preference when that flag is enabled and stores the resume time as both the session start and
 * the last-resumed time. Then it either hands off to startSession, when the timer-session flag is
 * on, or re-arms one of two timers from the stored elapsed time.
 */
package app.core;

public final class ActivityResumedTask implements Runnable {
    public final SchedulerHelper owner;
    public final long timestamp;

    public ActivityResumedTask(SchedulerHelper owner, long timestamp) {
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
            owner.getPreferences().sessionResetFlag.set(false);
        }
        owner.getLogger().infoLogs.logValue(Long.valueOf(timestamp), "Activity resumed, time");
        owner.sessionStartTime = timestamp;
        owner.lastResumedTime = timestamp;
        AppMeasurementConfig config2 = owner.getConfig();
        AppInfo appInfo2 = owner.getAppInfo();
        appInfo2.assertMain();
        String appId = appInfo2.appId;
        // The timer-session path returns early, so neither timer is cancelled or rescheduled here.
        if (config2.isFlagEnabled(appId, MeasurementFlags.FLAG_TIMER_SESSION)) {
            owner.getTimer().getClass();
            long currentTimeMillis = System.currentTimeMillis();
            owner.checkInit();
            owner.checkConfigured();
            owner.startSession(currentTimeMillis, false);
            return;
        }
        owner.sessionTimer.cancel();
        owner.idleTimer.cancel();
        PreferenceProvider preferences = owner.getPreferences();
        owner.getTimer().getClass();
        // A new session resets the elapsed total, so the full configured duration is scheduled
        // below.
        if (preferences.shouldStartNewSession(System.currentTimeMillis())) {
            owner.getPreferences().inSession.set(true);
            owner.getPreferences().sessionElapsed.set(0L);
        }
        if (owner.getPreferences().inSession.get()) {
            // Schedules the session time that remains, clamped at zero. For example, duration
            // 1800000 and elapsed 600000 schedule 1200000 ms.
            owner.sessionTimer.schedule(Math.max(0L, owner.getPreferences().sessionDuration.get() - owner.getPreferences().sessionElapsed.get()));
        } else {
            // Outside a session, the idle timer gets what remains of a 3600000 ms window, also
            // clamped at zero.
            owner.idleTimer.schedule(Math.max(0L, 3600000L - owner.getPreferences().sessionElapsed.get()));
        }
    }
}
