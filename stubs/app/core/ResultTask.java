// Stand-in for Play services measurement internals: a query run on the measurement service (none here).
package app.core;

import java.util.concurrent.atomic.AtomicReference;

public final class ResultTask implements Runnable {
	public ResultTask(AppMeasurementBridge bridge, AtomicReference reference, AppMetadata appInfo, int kind) {
	}

	/**
	 * Does nothing, so the reference keeps whatever it held before; the service queries this
	 * stands in for set a result and wake the waiting caller.
	 */
	@Override
	public void run() {
	}
}
