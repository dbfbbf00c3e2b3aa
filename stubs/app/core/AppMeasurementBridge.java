// Stand-in for Play services measurement internals: the client of the measurement service (no service here).
package app.core;

/**
 * The measurement client's calls either do nothing here or return fixed values, so nothing reaches
 * a measurement service.
 */
public final class AppMeasurementBridge extends InitializableComponent implements TimerOwner {
	public MeasurementService service;

	public AppMeasurementBridge(AppServices parent) {
		super(parent);
	}

	@Override
	public boolean performInit() {
		return false;
	}

	public void register() {
	}

	public void checkInit() {
	}

	public void assertMain() {
	}

	public void checkOnWorkerThread() {
	}

	public AppMetadata getAppInfo(boolean anonymous) {
		return null;
	}

	/**
	 * In this stub post runs the task at once on the calling thread, instead of handing it to a
	 * worker thread.
	 */
	public void post(Runnable task) {
		task.run();
	}

	public void insertRecord(ConditionalPropertyRecord record) {
	}

	public boolean isConnected() {
		return service != null;
	}

	public void connect() {
	}

	public void disconnect() {
		service = null;
	}

	public void resetConnection() {
		service = null;
	}

	public void onConnected() {
	}

	public void flushQueue() {
	}

	public void updateScreenState() {
	}
}
