// Stand-in for Play services measurement internals: a component of the measurement engine.
package app.core;

public final class EventReader {
	public final EventManager manager;

	public EventReader(EventManager manager) {
		this.manager = manager;
	}

	public void start() {
	}
}
