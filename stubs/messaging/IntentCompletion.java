// Stand-in for Firebase instance id internals: the task that ends when an intent is processed.
package messaging;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class IntentCompletion {
	public final TaskCompletionSource<Void> completion = new TaskCompletionSource<>();

	public void finish() {
		completion.trySetResult(null);
	}
}
