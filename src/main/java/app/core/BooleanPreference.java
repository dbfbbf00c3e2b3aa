/*
 * Wraps one boolean key in the SharedPreferences returned by the PreferenceProvider, reading it
 * lazily on the first getValue and caching it in value. setValue writes asynchronously with apply
 * and then updates the cache; get and set are plain aliases for getValue and setValue.
 */
package app.core;

import android.content.SharedPreferences;

import com.google.android.gms.common.internal.Preconditions;

public final class BooleanPreference {
    public final String key;
    public final boolean defaultValue;
    public final PreferenceProvider store;
    public boolean loaded;
    public boolean value;

    public BooleanPreference(PreferenceProvider store, String key, boolean defaultValue) {
        this.store = store;
        Preconditions.checkNotEmpty(key);
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public final boolean getValue() {
        if (!loaded) {
            loaded = true;
            value = store.getPreferences().getBoolean(key, defaultValue);
        }
        return value;
    }

    public final void setValue(boolean newValue) {
        SharedPreferences prefs = store.getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, newValue);
        editor.apply();
        // loaded is left unchanged here, so if nothing was read yet, the next getValue still reads
        // the store once.
        value = newValue;
    }

    public final boolean get() {
        return getValue();
    }

    public final void set(boolean newValue) {
        setValue(newValue);
    }
}
