// Stand-in for Play services measurement internals: a component of the measurement engine.
package app.core;

public final class ServiceMonitor {
	public final EventManager manager;

	public ServiceMonitor(EventManager manager) {
		this.manager = manager;
	}
}
