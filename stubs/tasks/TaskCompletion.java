// Stand-in for Play services tasks internals: a continuation's listener that completes the next task.
package tasks;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskCompletion implements OnSuccessListener<Object>, OnFailureListener, OnCanceledListener {
	public final Object continuation;
	public final CancellationTokenSource cancellation = new CancellationTokenSource();
	public final TaskCompletionSource<Object> completer = new TaskCompletionSource<>(cancellation.getToken());

	public TaskCompletion(Object continuation) {
		this.continuation = continuation;
	}

	public void succeed(Object result) {
		completer.setResult(result);
	}

	public void fail(Exception e) {
		completer.setException(e);
	}

	public void cancel() {
		cancellation.cancel();
	}

	@Override
	public void onSuccess(Object result) {
		// The result passes straight to the next task without running the continuation, unlike
		// Play services, whose continueWith completes the next task with the continuation's return
		// value.
		succeed(result);
	}

	@Override
	public void onFailure(Exception e) {
		fail(e);
	}

	@Override
	public void onCanceled() {
		cancel();
	}
}
