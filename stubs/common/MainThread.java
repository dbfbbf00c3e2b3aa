// Stand-in for Play services internals: tells whether the calling thread is the main thread.
package common;

import android.os.Looper;

public class MainThread {
	public static boolean isCurrent() {
		return Looper.myLooper() == Looper.getMainLooper();
	}
}
