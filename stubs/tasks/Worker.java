// Stand-in for Play services tasks internals: a continuation run with its completion.
package tasks;

import com.google.android.gms.tasks.Task;

public final class Worker {
	public final Handler handler;
	public final TaskCompletion completion;

	public Worker(Handler handler, TaskCompletion completion) {
		this.handler = handler;
		this.completion = completion;
	}

	public interface Handler {
		Object run(Task task) throws Exception;
	}
}
