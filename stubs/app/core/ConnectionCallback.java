// Stand-in for Play services measurement internals: the connection to the measurement service.
package app.core;

public final class ConnectionCallback {
	public final AppMeasurementBridge bridge;
	public boolean connecting;

	public ConnectionCallback(AppMeasurementBridge bridge) {
		this.bridge = bridge;
	}
}
