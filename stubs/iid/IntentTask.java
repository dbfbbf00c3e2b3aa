// Stand-in for Firebase instance id internals: an intent to process and the task that ends with it.
package iid;

import android.content.Intent;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class IntentTask {
	public final Intent intent;
	public final TaskCompletionSource<Void> completion = new TaskCompletionSource<>();

	public IntentTask(Intent intent) {
		this.intent = intent;
	}

	public void finish() {
		completion.trySetResult(null);
	}
}
