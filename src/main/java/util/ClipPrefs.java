/*
 * Reads and writes one string in the app's default SharedPreferences; a missing key reads as empty
 * text, and writes are saved asynchronously through apply.
 */
package util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The clipboard screen's five saved texts (keys clip_val1..clip_val5) in the default SharedPreferences.
 */
public final class ClipPrefs {
    public static String read(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static void write(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
