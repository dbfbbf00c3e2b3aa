// Stand-in for Play services tasks internals: a success listener's lock and completion source.
package tasks;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskHolder {
	public final Object lock = new Object();
	public TaskCompletionSource<Object> completer;
}
