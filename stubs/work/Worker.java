// Stand-in for Play services tasks internals: a continuation run with its completion.
package work;

import com.google.android.gms.tasks.Task;

import x4.TaskCompletion;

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
