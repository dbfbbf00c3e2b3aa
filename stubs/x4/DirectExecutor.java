// Stand-in for Play services tasks internals: the executor that runs a listener on the calling thread.
package x4;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
	@Override
	public void execute(Runnable command) {
		command.run();
	}
}
