// Stand-in for Play services measurement internals: a string preference cached after its first read.
package core;

import app.core.PreferenceProvider;

public final class CachedString {
	public final PreferenceProvider preferences;
	public final String key;
	public boolean loaded;
	public String value;

	public CachedString(PreferenceProvider preferences, String key) {
		this.preferences = preferences;
		this.key = key;
	}

	public void set(String newValue) {
		preferences.getPreferences().edit().putString(key, newValue).apply();
		value = newValue;
	}
}
