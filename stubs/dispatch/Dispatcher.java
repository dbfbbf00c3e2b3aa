// Stand-in for Play services measurement internals: a component of the measurement root.
package dispatch;

import app.core.AppServices;

public final class Dispatcher {
	public final AppServices services;

	public Dispatcher(AppServices services) {
		this.services = services;
	}
}
