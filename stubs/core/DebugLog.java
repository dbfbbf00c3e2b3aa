// Stand-in for Play services measurement internals: one level of the measurement log (tag "FA").
package core;

import android.util.Log;

public final class DebugLog {
	public final int priority;

	public DebugLog(int priority) {
		this.priority = priority;
	}

	public void log(String message) {
		Log.println(priority, "FA", message);
	}

	public void log(Object value, String message) {
		logValues(value, message, null);
	}

	public void logValue(Object value, String message) {
		logValues(value, message, null);
	}

	public void logValues(Object value, String message, Object second) {
		Log.println(priority, "FA", message + ": " + value + (second == null ? "" : ", " + second));
	}
}
