// Stand-in for Firebase components internals: receives published events.
package events;

public interface EventHandler {
	void handle(EventSink event);
}
