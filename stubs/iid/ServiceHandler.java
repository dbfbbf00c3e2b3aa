// Stand-in for Firebase instance id internals: the service binder that hands intents on.
package iid;

public final class ServiceHandler {
	public final IntentDispatcher dispatcher;

	public ServiceHandler(IntentDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}
}
