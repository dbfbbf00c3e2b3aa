// Stand-in for Play services tasks internals: a success listener guarded by a lock.
package tasks;

public final class Pending {
	public final Object lock = new Object();
	public Listener listener;

	public interface Listener {
		void deliver(Object result);
	}
}
