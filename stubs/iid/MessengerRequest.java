// Stand-in for Firebase instance id internals: one request and the task it completes.
package iid;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class MessengerRequest {
	public final int id;
	public final TaskCompletionSource<Object> completion = new TaskCompletionSource<>();

	public MessengerRequest(int id) {
		this.id = id;
	}

	public void fail(FailureResponse failure) {
		completion.setException(failure);
	}
}
