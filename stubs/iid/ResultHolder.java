// Stand-in for Firebase instance id internals: the completion source of a pending request.
package iid;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class ResultHolder {
	public final TaskCompletionSource<Object> completion = new TaskCompletionSource<>();
}
