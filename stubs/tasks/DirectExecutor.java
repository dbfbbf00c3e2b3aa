// Stand-in for Play services tasks internals: the executor that runs a listener on the calling thread.
package tasks;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
	public static final DirectExecutor INSTANCE = new DirectExecutor();

	@Override
	public void execute(Runnable command) {
		command.run();
	}
}
