// Stand-in for Play services measurement internals: connects the bridge to a service (none here).
package app.core;

public final class ServiceConnector {
	public final AppMeasurementBridge bridge;
	public ServiceState pendingService;

	public ServiceConnector(AppMeasurementBridge bridge) {
		this.bridge = bridge;
	}

	public static void connect(ServiceConnector connector, ServiceState state, boolean retry) {
	}

	public AppMeasurementBridge bridge() {
		return bridge;
	}
}
