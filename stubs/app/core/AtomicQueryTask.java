// Stand-in for Play services measurement internals: a conditional property query run on the measurement service.
package app.core;

import android.os.RemoteException;

import java.util.concurrent.atomic.AtomicReference;

public final class AtomicQueryTask implements Runnable {
	public final AppMeasurementBridge bridge;
	public final AtomicReference reference;
	public final String packageName;
	public final String origin;
	public final String eventName;
	public final AppMetadata appInfo;

	public AtomicQueryTask(AppMeasurementBridge bridge, AtomicReference reference, String packageName, String origin, String eventName, AppMetadata appInfo) {
		this.bridge = bridge;
		this.reference = reference;
		this.packageName = packageName;
		this.origin = origin;
		this.eventName = eventName;
		this.appInfo = appInfo;
	}

	@Override
	public void run() {
		// Never notifies on reference, and leaves it unset when there is no service or the call
		// throws, so a caller waiting on it is not woken; the measurement client instead sets an
		// empty list in those cases and notifies waiters while holding the reference's lock.
		try {
			if (bridge.service != null) {
				reference.set(bridge.service.getConditionalUserProperties(origin, eventName, appInfo));
			}
		} catch (RemoteException e) {
			bridge.getLogger().errorLog.log(e, "Failed to get conditional properties");
		}
	}
}
