// Stand-in for Play services measurement internals: the measurement service's binder (two names for its engine).
package app.core;

public final class ServiceBinder {
	public final EventManager manager;
	public final EventManager eventManager;

	public ServiceBinder(EventManager manager) {
		this.manager = manager;
		this.eventManager = manager;
	}
}
