// Stand-in for Play services measurement internals: whether the measurement receiver is declared (never here).
package app.core;

import android.content.Context;

public final class ReceiverChecker {
	public static boolean isReceiverEnabled(Context context) {
		return false;
	}
}
