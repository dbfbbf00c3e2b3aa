// Stand-in for Play services measurement internals: a component of the measurement engine.
package app.core;

public final class EventWriter {
	public final EventManager manager;

	public EventWriter(EventManager manager) {
		this.manager = manager;
	}

	public void start() {
	}
}
