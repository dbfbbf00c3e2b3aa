// Stand-in for Play services measurement internals: the measurement logger and its levels.
package app.core;

import android.util.Log;

import core.DebugLog;

public final class Logger {
	public final DebugLog errorLog = new DebugLog(Log.ERROR);
	public final DebugLog warning = new DebugLog(Log.WARN);
	public final DebugLog warnings = warning;
	public final DebugLog debugWarnings = warning;
	public final DebugLog info = new DebugLog(Log.INFO);
	public final DebugLog infoLogs = info;
	public final DebugLog statusLog = info;
	public final DebugLog debug = new DebugLog(Log.DEBUG);
	public final DebugLog debugLog = debug;
	public final DebugLog verbose = new DebugLog(Log.VERBOSE);
	public final DebugLog verboseLog = verbose;

	public static ValueHolder wrapId(String appId) {
		return new ValueHolder(appId);
	}
}
