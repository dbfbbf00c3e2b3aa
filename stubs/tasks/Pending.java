// Stand-in for Play services tasks internals: a success listener guarded by a lock.
package tasks;

import com.google.android.gms.tasks.OnSuccessListener;

public final class Pending {
	public final Object lock = new Object();
	public OnSuccessListener listener;
}
