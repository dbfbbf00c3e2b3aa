// Stand-in for Play services internals: the default clock, and the main-thread check under the same name.
package common;

import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.common.util.Clock;

public class ServiceFlags implements Clock {
	public static boolean isEnabled() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	@Override
	public long currentTimeMillis() {
		return System.currentTimeMillis();
	}

	@Override
	public long elapsedRealtime() {
		return SystemClock.elapsedRealtime();
	}

	@Override
	public long nanoTime() {
		return System.nanoTime();
	}

	@Override
	public long currentThreadTimeMillis() {
		return SystemClock.currentThreadTimeMillis();
	}
}
