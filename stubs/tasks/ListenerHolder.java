// Stand-in for Play services tasks internals: a complete listener guarded by a lock.
package tasks;

import com.google.android.gms.tasks.OnCompleteListener;

public final class ListenerHolder {
	public final Object lock = new Object();
	public OnCompleteListener listener;
}
