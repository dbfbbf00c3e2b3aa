// Stand-in for Play services measurement internals: the measurement preferences.
package app.core;

import android.content.SharedPreferences;

import core.CachedString;

public final class PreferenceProvider extends InitializableComponent {
	public final BooleanPreference sessionResetFlag = new BooleanPreference(this, "session_reset", false);
	public final BooleanPreference inSession = new BooleanPreference(this, "in_session", false);
	public final LongPreference sessionElapsed = new LongPreference(this, "session_elapsed", 0L);
	public final LongPreference sessionDuration = new LongPreference(this, "session_duration", 0L);
	public final LongPreference firstRunTime = new LongPreference(this, "first_run_time", 0L);
	public final LongPreference firstSeenTime = new LongPreference(this, "first_seen_time", 0L);
	public final LongPreference firstOpenTime = new LongPreference(this, "first_open_time", 0L);
	public final CachedString cachedString = new CachedString(this, "cached_string");
	public SharedPreferences sharedPreferences;

	public PreferenceProvider(AppServices parent) {
		super(parent);
	}

	@Override
	public boolean performInit() {
		return false;
	}

	public void onInitialize() {
		sharedPreferences = getContext().getSharedPreferences("com.google.android.gms.measurement.prefs", 0);
	}

	public void checkOnWorkerThread() {
	}

	public SharedPreferences getPreferences() {
		return sharedPreferences;
	}

	public boolean shouldStartNewSession(long now) {
		return false;
	}

	public Boolean getMeasurementEnabled() {
		return getPreferences().contains("measurement_enabled") ? getPreferences().getBoolean("measurement_enabled", true) : null;
	}

	public void setMeasurementEnabled(boolean enabled) {
		getPreferences().edit().putBoolean("measurement_enabled", enabled).apply();
	}
}
