// Stand-in for Play services internals: the main-thread check, under the shrinker's name.
package common;

import android.os.Looper;

public class ServiceFlags {
	public static boolean isEnabled() {
		return Looper.myLooper() == Looper.getMainLooper();
	}
}
