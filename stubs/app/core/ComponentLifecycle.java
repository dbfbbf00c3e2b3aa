// Stand-in for Play services measurement internals: the measurement worker.
package app.core;

public final class ComponentLifecycle {
	public void flush() {
	}

	public void checkOnWorkerThread() {
	}

	public void ensureInitialized() {
	}

	/**
	 * Starts a fresh thread for each task, so tasks can run at the same time and in any order; the
	 * measurement worker instead queues them on one worker thread.
	 */
	public void execute(Runnable task) {
		new Thread(task).start();
	}
}
