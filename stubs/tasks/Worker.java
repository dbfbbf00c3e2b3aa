// Stand-in for Play services tasks internals: a continuation run with its completion.
package tasks;

import com.google.android.gms.tasks.Continuation;

public final class Worker {
	public final Continuation handler;
	public final TaskCompletion completion;

	public Worker(Continuation handler, TaskCompletion completion) {
		this.handler = handler;
		this.completion = completion;
	}
}
