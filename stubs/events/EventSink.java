// Stand-in for Firebase components internals: an event handed to its handlers.
package events;

public final class EventSink {
	public final Object payload;

	public EventSink(Object payload) {
		this.payload = payload;
	}
}
